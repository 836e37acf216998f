/*
 * Response adding an express number, the order creation time and a list of OrderExpressTrace
 * entries to code and message.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

/**
 * 订单物流跟踪
 */
public class OrderSimple extends BaseResponse {
	private String expressNumber;
	private String orderCreateTime;
	private List<OrderExpressTrace> orderExpressTraceList;

	public String getExpressNumber() {
		return expressNumber;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public List<OrderExpressTrace> getOrderExpressTraceList() {
		return orderExpressTraceList;
	}
}
