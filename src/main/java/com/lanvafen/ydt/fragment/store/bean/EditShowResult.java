/*
 * Response whose data is a single SkuPriceInfo, beside the CommonResultHeader fields.
 */
package com.lanvafen.ydt.fragment.store.bean;

import com.lanvafen.ydt.bean.CommonResultHeader;

public class EditShowResult extends CommonResultHeader {
    public SkuPriceInfo data;
}
