/*
 * Configures the base goods list for TYPE_UP_PRODUCT, loading from the URL registered under the
 * key "42002".
 */
package com.lanvafen.ydt.fragment;

import com.lanvafen.ydt.bean.PublicUrls;

public class UpGoodsFragment extends BaseGoodsFragment{
	
	public static UpGoodsFragment newInstance(){
		return new UpGoodsFragment();
	}

	@Override
	public String getUrl() {
		return PublicUrls.UrlBean.getItem("42002").url;
	}

	@Override
	protected String getProductType() {
		return TYPE_UP_PRODUCT;
	}

}
