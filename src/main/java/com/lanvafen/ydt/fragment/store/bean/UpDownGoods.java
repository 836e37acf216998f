/*
 * Response type with only the CommonResultHeader fields; its nested Result declares nothing.
 */
package com.lanvafen.ydt.fragment.store.bean;

import com.lanvafen.ydt.bean.CommonResultHeader;

public class UpDownGoods extends CommonResultHeader {
    //上下架调用接口status去改变。0表示下架，1表示上架


    public class Result {
    }
}
