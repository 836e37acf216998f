package com.lanvafen.ydt.bean;

/**
 * 查询商家状态 出参实体
 */
public class Req41007 extends BaseResponse{
	//否(0可连接，1空闲中、2忙碌中)
	public Integer status;

}
