/*
 * Request body carrying a list of SkuPriceInfo entries, reachable both as a public field and
 * through its accessors.
 */
package com.lanvafen.ydt.bean;

import com.lanvafen.ydt.fragment.store.bean.SkuPriceInfo;

import java.util.List;

/**
 * 铺货
 */
public class Req42005 {
	public List<SkuPriceInfo> skuInfos;

	public List<SkuPriceInfo> getSkuInfos() {
		return skuInfos;
	}

	public void setSkuInfos(List<SkuPriceInfo> skuInfos) {
		this.skuInfos = skuInfos;
	}
}
