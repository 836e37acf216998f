/*
 * Goods page whose getUrl returns the url of the PublicUrls entry keyed 42002.
 */
package com.lanvafen.ydt.fragment;

import com.lanvafen.ydt.bean.PublicUrls;

/**
 * 描述：全部商品
 */
public class AllGoodsFragment extends BaseGoodsFragment {

    public static AllGoodsFragment newInstance() {
        return new AllGoodsFragment();
    }

    @Override
    public String getUrl() {
        return PublicUrls.UrlBean.getItem("42002").url;
    }
}
