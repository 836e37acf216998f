/*
 * Request body pairing a boxed sku id with a string shelf status.
 */
package com.lanvafen.ydt.bean;

/**上下架
 */
public class Req42007 {
    public Long skuId;
    //0。上架。1下架
    public String status;

}
