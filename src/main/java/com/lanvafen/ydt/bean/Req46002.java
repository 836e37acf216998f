/*
 * Write-only request body that holds a single order number string.
 */
package com.lanvafen.ydt.bean;

/**
 * 订单操作(取消/确认) 入参实体
 */
public class Req46002 {
	private String orderNumber;

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
