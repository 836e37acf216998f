/*
 * Write-only request body for a date range plus paging; the int count and page default to 0 when
 * unset.
 */
package com.lanvafen.ydt.bean;

/**
 * 结算历史 入参实体 (日期 yyyy-MM-dd, 分页)
 */
public class Req45002 {
	private String startDate;
	private String endDate;
	private int count;
	private int page;

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
