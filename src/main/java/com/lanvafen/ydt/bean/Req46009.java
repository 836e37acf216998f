/*
 * Holds only a public order number, with no accessors or logic.
 */
package com.lanvafen.ydt.bean;

public class Req46009 {
    public String orderNumber;
}
