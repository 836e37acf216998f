package com.lanvafen.ydt.bean;

/**
 * 配送设置 (data 字段同 Req44002)
 */
public class DistributionBaseManModel extends BaseResponse {
	private Req44002 data;

	public Req44002 getData() {
		return data;
	}
}
