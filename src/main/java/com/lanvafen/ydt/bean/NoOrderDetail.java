/*
 * Standalone response with its own returnObj, returnMsg and returnCode instead of a shared base
 * class. The payload is a temporary order carrying a creation time, ids and a list of goods
 * records whose fields, count included, are all strings.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class NoOrderDetail {

    public TempOrderView returnObj;
    public String returnMsg;
    public String returnCode;

    public static class TempGoodsRecordView {
        public String drugImageUrl;
        public String goodsId;
        public String goodsName;
        public String propertyId;
        public String code;
        public String num;
    }

    public static class TempOrderView {
        public String createTime;
        public String tempId;
        public String patientId;
        public List<TempGoodsRecordView> tempGoodsRecordList;
    }
}
