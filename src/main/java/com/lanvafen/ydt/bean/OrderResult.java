package com.lanvafen.ydt.bean;

import java.util.List;

/** 订单旧的查询结果
 *  我的订单 tab
 */
public class OrderResult extends CommonResultHeader {
    public List<OrderInfo> data;

    /**
     * One order in the list. Prices and times are strings as sent by the server and must be parsed
     * before arithmetic.
     */
    public class OrderInfo {
        //订单号
        public String orderNumber;
        //1--处理单, 2--处方单
        public int orderType;
        //处方单 病人id  处理单 药店id
        public long patientId;
        public String createTime;
        public String totalPrice;
        public String favorPrice;
        // 最终价格
        public String finalPrice;
        //配送费
        public String freightPrice;
        //0--未付款
        //10-- 微信未付款
        //11-- 支付宝未付款
        //20-- 货到付款未审核通过
        //21-- 银行转账未审核通过
        public int payStatus;
        //付款类型(微信支付，支付宝支付， 银行转账， 货到付款)
        public int payType;
        //1:到药店付款,2:修改完成上传
        public int payMode;
        //0--新单,1--订单配货成功,2--配送中,3-订单被拒,4-订单配货失败,5-配货手动关闭,6-配货自动关闭,7-订单不完整(没有配送地址)
        //8---药店手动接收,9--药店拒绝接收,10--快递已发货,11--快递已签收,12--订单完成(最终存的状态),13--到店自提已提货,14--待药店药单修改
        //15--出借方接受借款信息， 其他角色不可见,16--已评论，不可以再评论了.
        public int status;
        public String remark;

      //是否为模板订单 1为模板订单
        public int isTemplate;

        //快递名称
        public String expressCode;
        //快递单号
        public String expressNumber;

        //送货地址
        public OrderDeliverAddress orderDeliverAddress;

        //商品详情  用于 详情列表页面
        public List<OrderGoodsDetail> goodsInfoList;

        //接单人 打印小票所需信息
        public long deliverClerkId;
        public String deliverClerkTelephone;
        public String deliverClerkName;
        //距离
        public double distance;
        /**
         * location holds longitude and latitude together in one string.
         */
        public class OrderDeliverAddress {
            //收货人电话
            public String telephone;
            //收货人
            public String receiver;
            //省份id
            public String provinceId;
            //城市id
            public String cityId;
            //区县id
            public String countyId;
            //详细地址
            public String detailAddress;
            //位置信息(经度<==>维度)
            public String location="";
        }

    }

    /**
     * Line item shared with OrderDetailResult.goodsInfoList. count and unitCode are ints while the
     * prices are strings.
     */
    public class OrderGoodsDetail {
        //商品名称
        public String goodsName;
        //规格参数值
        public String propertyValue;
        //商品logo
        public String logoImage;
        //单位
        public int unitCode;
        //商品个数
        public int count;
        //原价
        public String originalPrice;
        //优惠价格
        public String favorPrice;
        // 总价格
        public String totalPrice;
        //商品skuid
        public long skuId;

    }

}
