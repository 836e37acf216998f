/*
 * One product spec with its property id and two prices, both kept as text.
 */
package com.lanvafen.ydt.fragment.store.bean;

public class SkuPriceInfo {
    public long propertyId;
    public String propertyValue;
    public String originalPrice;
    public String favorPrice;
}
