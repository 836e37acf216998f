/*
 * Shape of a sales summary reply: data splits into week totals, which include a per-date amount
 * list, and month totals. Amounts are double and order counts are int.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

public class SalesResult extends CommonResultHeader {
    public class DayAmount {
        public String date;
        public double amount;
    }

    public class WeekAmount {
        public double amountMoney;
        public int orderCount;
        public List<DayAmount> amountList;
    }

    public class MonthAmount {
        public double amountMoney;
        public int orderCount;
    }

    public class Result {
        /**
         * The week totals live in the field named weak, so code reading them must use that name.
         */
        public WeekAmount weak;
        public MonthAmount month;
    }

    public Result data;
}
