/*
 * Response holder whose data carries one goods entry. The entry has its ids, names, indication and
 * a list of SkuPriceInfo specs with prices. The nested GoodsProperty repeats those spec fields and
 * adds a checked flag.
 */
package com.lanvafen.ydt.fragment.store.bean;

import com.lanvafen.ydt.bean.CommonResultHeader;

import java.util.List;

public class AddSearchResult extends CommonResultHeader {
    public Result data;

    public class Result {
        public long goodsId;
        public long factoryId;
        public String generalName;
        public String productName;

        public String indication;
        /**
         * Its elements are SkuPriceInfo, not the nested GoodsProperty type.
         */
        public List<SkuPriceInfo> propertyList;

        public class GoodsProperty {
            public long propertyId;
            public String propertyValue;
            public String originalPrice;
            public String favorPrice;
            public boolean isChecked;   /*判断是否勾选*/
        }
    }
}
