/*
 * Shape of a product search reply built on BaseResponse: data is a list of Result entries, each
 * giving a SKU with its goods, factory and property ids, logo image, type codes and status.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class SaleHistoryResultSearch extends BaseResponse {
    public class Result {
        public long skuId;
        public long goodsId;
        public String generalName;
        public String productName;
        public String propertyValue;
        public String logoImage;
        public long factoryId;
        public long goodsPropertyId;
        public int goodsType;
        public int otcType;
        public int status;
    }

    public List<Result> data;
}
