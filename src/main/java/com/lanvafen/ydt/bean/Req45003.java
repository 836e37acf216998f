/*
 * Carries one order number, reachable both as a public field and through its getter and setter.
 */
package com.lanvafen.ydt.bean;

public class Req45003 {
    public String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
