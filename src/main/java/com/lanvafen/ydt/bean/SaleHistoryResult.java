/*
 * Shape of a sales-history reply: header fields come from CommonResultHeader, and data holds order
 * totals plus a per-SKU list of Result lines.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class SaleHistoryResult extends CommonResultHeader {
    public class Result {
        public long skuId;
        public int saleCount;
        public String amountMoney;
        public String productName;
        public String commonName;
        public String propertyValue;
        public int unitCode;
    }

    /**
     * These inner classes are not static, so creating one directly needs an enclosing instance.
     */
    public class ResultWrapper {
        public String orderAmount;
        public int orderCount;
        public List<Result> skuAmountList;
    }

    public ResultWrapper data;
}
