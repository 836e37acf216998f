/*
 * Write-only request body that holds the opening and closing time strings.
 */
package com.lanvafen.ydt.bean;

/**
 * 修改营业时间 入参实体 (HH:mm)
 */
public class Req41004 {
	private String openTime;
	private String closeTime;

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
}
