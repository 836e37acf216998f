/*
 * Pair of public, mutable strings for one tracking step: the event text and its time.
 */
package com.lanvafen.ydt.bean;

/**
 * 物流节点: 描述及时间
 */
public class RouteInfo {
	public String eventText;
	public String time;

	public RouteInfo(String eventText, String time) {
		this.eventText = eventText;
		this.time = time;
	}
}
