/*
 * Response whose data list holds one Result per goods row. AllGoodsAdapter reads a row's skuId,
 * image, factoryId, names, spec, status and otcType from these.
 */
package com.lanvafen.ydt.fragment.store.bean;

import com.lanvafen.ydt.bean.CommonResultHeader;

import java.util.List;

public class GoodsResult extends CommonResultHeader {

    public List<Result> data;

    public class Result {

        public long skuId;
        public String logoImage;
        public long factoryId;

        public String productName;
        public String generalName;
        public long goodsPropertyId;
        public String propertyValue;

        public long goodsId;
        public int goodsType;
        /**
         * Shown as "down" when 0 and "up" for any other value, and flipped locally after a
         * successful toggle.
         */
        public int status;
        public int otcType;
    }
}
