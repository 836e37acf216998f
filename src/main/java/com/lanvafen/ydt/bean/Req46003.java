/*
 * Write-only request body that pairs an order number with a boxed clerk id, which stays null until
 * set.
 */
package com.lanvafen.ydt.bean;

/**
 * 指派配送员 入参实体
 */
public class Req46003 {
	private Long deliverClerkId;
	private String orderNumber;

	public void setDeliverClerkId(Long deliverClerkId) {
		this.deliverClerkId = deliverClerkId;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
