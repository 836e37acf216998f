/*
 * Pairs an order number with a list of receipt images.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class Req46008 {
    private String orderNumber;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * the getter. The field stays null until it is set.
     */
    private List<ReceiptImageInfo> receiptImageInfo;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public List<ReceiptImageInfo> getReceiptImageInfo() {
        return receiptImageInfo;
    }

    public void setReceiptImageInfo(List<ReceiptImageInfo> receiptImageInfo) {
        this.receiptImageInfo = receiptImageInfo;
    }

}
