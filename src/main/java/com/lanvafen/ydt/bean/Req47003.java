package com.lanvafen.ydt.bean;

/**
 * 扫码订单继续扫描 入参实体 (字段同 Req47002)
 */
public class Req47003 extends Req47002 {
}
