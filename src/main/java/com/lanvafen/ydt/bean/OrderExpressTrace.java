/*
 * Serializable bean for one tracking event of an order: order number, change time string, event
 * text and an int rank, each behind a getter and a setter.
 */
package com.lanvafen.ydt.bean;

import java.io.Serializable;

/**
 * 订单跟踪轨迹所需实体
 */
public class OrderExpressTrace implements Serializable{
	/**
	 * Kept fixed so that Java serialization accepts stored copies across compatible changes;
	 * changing it makes old copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 订单号
	private String orderNumber;
	// 变更时间(yyyy-MM-dd HH:mm:ss)
	private String changeTime;
	// 事信息描述
	private String eventDetail;
	// 顺序
	private int rank;
	
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getChangeTime() {
		return changeTime;
	}
	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}
	public String getEventDetail() {
		return eventDetail;
	}
	public void setEventDetail(String eventDetail) {
		this.eventDetail = eventDetail;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}

}
