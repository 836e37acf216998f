/*
 * Response with a list of Result rows that carry the same fields as GoodsResult.Result, declared
 * as a separate type.
 */
package com.lanvafen.ydt.fragment.store.bean;

import com.lanvafen.ydt.bean.CommonResultHeader;

import java.util.List;

public class SearchResult extends CommonResultHeader {

    public List<Result> data;

    /**
     * An inner, non-static class, so each instance is tied to an enclosing SearchResult.
     */
    public class Result {
        public long skuId;

        public String productName;
        public String generalName;

        public long goodsId;
        public long factoryId;
        public long goodsPropertyId;
        public String propertyValue;
        public String logoImage;
        public int goodsType;
        public int status; //0表示下架，1表示上架
        public int otcType;
    }
}
