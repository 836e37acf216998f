package com.lanvafen.ydt.zixun.bean;

/**
 * Knowledge articles; KnowlogeItemItem is one article of a list.
 */
public class Knowloge {

    public static class KnowlogeItemItem {
    }
}
