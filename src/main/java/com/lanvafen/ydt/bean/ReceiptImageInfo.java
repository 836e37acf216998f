/*
 * Pairs a receipt number with its image held as raw bytes.
 */
package com.lanvafen.ydt.bean;

public class ReceiptImageInfo {
    //订单号
    public String receiptNumber;
    //付款凭证的图片
    public byte[] receiptImage;
}
