/*
 * Request body for changing a sku's original and favor prices, with both prices held as strings.
 */
package com.lanvafen.ydt.bean;

/**
 * 修改库存所需实体
 * Pros:PropertyID 规格ID
 * Pros:OriginalPrice 原始价格
 * Pros:FavorPrice 最终价格
 */
public class Req42008 {
	// 规格ID
	private Long skuId;
	// 原始价格
	private String originalPrice;
	// 最终价格
	private String favorPrice;
	/**
	 * The property-id accessors read and write the skuId field; no separate property id is stored.
	 */
	public Long getPropertyId() {
		return skuId;
	}
	public void setPropertyId(Long propertyId) {
		this.skuId = propertyId;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getFavorPrice() {
		return favorPrice;
	}
	public void setFavorPrice(String favorPrice) {
		this.favorPrice = favorPrice;
	}
}
