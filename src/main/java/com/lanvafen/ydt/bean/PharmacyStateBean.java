/*
 * Response whose data is a single int state value.
 */
package com.lanvafen.ydt.bean;

public class PharmacyStateBean extends BaseResponse {
    public int data;
}
