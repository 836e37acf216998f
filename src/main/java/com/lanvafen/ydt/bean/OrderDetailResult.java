/*
 * Order detail response that reuses OrderResult's nested address and goods types instead of
 * declaring its own.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

/** 订单详情
 *
 */
public class OrderDetailResult extends CommonResultHeader {
    public OrderCashedDetailInfo data;

    public class OrderCashedDetailInfo {
        public long patientId;
        //订单号
        public String orderNumber;
        //药店得到的收益
        public int orderAmount;
        //创建时间
        public String createTime;
        //结算时间
        public String cashedTime;

        //送货地址 warning:只有 处方单 才会返回
        public OrderResult.OrderInfo.OrderDeliverAddress orderDeliverAddress;

        /**
         * OrderGoodsDetail is an inner, non-static class of OrderResult, so building items by hand
         * needs an OrderResult instance.
         */
        public List<OrderResult.OrderGoodsDetail> goodsInfoList;
    }
}
