/*
 * Goods list for the URL PublicUrls gives under "42002", filtered to TYPE_DOWN_PRODUCT, which is
 * sent as the status parameter and parsed into the adapter's product type.
 */
package com.lanvafen.ydt.fragment;

import com.lanvafen.ydt.bean.PublicUrls;

/**
 * 描述：下架商品
 */
public class DownGoodsFragment extends BaseGoodsFragment {


    public static DownGoodsFragment newInstance() {
        return new DownGoodsFragment();
    }

    @Override
    public String getUrl() {
        return PublicUrls.UrlBean.getItem("42002").url;
    }

    @Override
    protected String getProductType() {
        return BaseGoodsFragment.TYPE_DOWN_PRODUCT;
    }
}
