/*
 * Write-only request body naming an order, an express code and an express number; all three are
 * strings and stay null until set.
 */
package com.lanvafen.ydt.bean;

/**
 * 填写快递信息 入参实体
 */
public class Req46004 {
	private String orderNumber;
	private String expressCode;
	private String expressNumber;

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}
}
