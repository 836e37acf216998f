/*
 * Account settlement response: int totals for income, settled and unsettled amounts, time strings
 * for settlement, and a list of per-order settlements.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class AccountResult extends CommonResultHeader{
	public Result data;
	
	public class Result {
		//累计收入
		public int amountMoney;
		//已结算
		public int cashedMoney;
		//未结算
		public int unCashedMoney;
		//首次结算时间
		public String firstCashedTime;
		//最后结算时间
		public String lastCashedTime;
		
		public List<OrderCashedInfo> cashedOrderList;
		public class OrderCashedInfo {
			//药店所获金额
			public int finalPrice;
			//订单号
			public String orderNumber;
			//结算时间
			public String cashedTime;
		}
	}
}
