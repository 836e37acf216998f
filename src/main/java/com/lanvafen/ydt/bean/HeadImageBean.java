/*
 * Response whose Avator payload carries a single headImage string.
 */
package com.lanvafen.ydt.bean;

/** 客户端登录获取用户信息所需基础数据
 *
 */
public class HeadImageBean extends BaseResponse {
	public Avator data;
	
	public class Avator {
		//头像
		public String headImage;
	}
}
