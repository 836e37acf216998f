/*
 * Shape of a reply listing orders: each OrderInfoOfLine carries a number, a time, pay and status
 * codes, and its goods lines.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class ScanOrderResult extends CommonResultHeader {
    public class OrderInfoOfLine {
        public String orderNumber;
        public String createTime;
        /**
         * Goods lines reuse OrderResult.OrderGoodsDetail rather than a type of their own.
         */
        public List<OrderResult.OrderGoodsDetail> goodsInfoList;
        public int payMode;
        public int payStatus;
        public int status;
        public int orderType;
        public boolean isDealZeroGoods;
    }

    public List<OrderInfoOfLine> data;
}
