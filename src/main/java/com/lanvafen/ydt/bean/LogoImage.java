/*
 * Response whose own Avator payload carries a single logoImage string.
 */
package com.lanvafen.ydt.bean;

/** 客户端登录获取用户logo图片
 *
 */
public class LogoImage extends BaseResponse {
	public Avator data;

	public class Avator {
		//logo图片
		public String logoImage;
	}
}
