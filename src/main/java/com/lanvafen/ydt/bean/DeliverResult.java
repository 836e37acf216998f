/*
 * Response listing delivery clerks with id, name, avatar, current order count and work status,
 * plus a boolean select flag for each entry.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class DeliverResult extends CommonResultHeader {
    public List<ClerkUserCustom> data;

    public class ClerkUserCustom {
        public Long id;
        public String fullName;
        public String headImage;
        public int nowOrders;  //正在处理的订单
        public int deliverStatus; //配送状态(0 出工,1 收工)
        public boolean select;
    }
}
