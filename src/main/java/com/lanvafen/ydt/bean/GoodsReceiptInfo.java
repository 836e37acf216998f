/*
 * Write-only receipt item: an int count and a boxed skuId, which stays null until set.
 */
package com.lanvafen.ydt.bean;

import java.io.Serializable;

/**
 * 收货商品: skuId 及数量
 */
public class GoodsReceiptInfo implements Serializable {
	private int count;
	private Long skuId;

	public void setCount(int count) {
		this.count = count;
	}

	public void setSkuId(Long skuId) {
		this.skuId = skuId;
	}
}
