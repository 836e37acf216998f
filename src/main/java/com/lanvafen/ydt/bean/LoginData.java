/*
 * Login response carrying a userId and an emchatToken in data.
 */
package com.lanvafen.ydt.bean;

/** 登录返回数据
 *
 */
public class LoginData extends BaseResponse{
	public ChatInfo data;
	
	public static class ChatInfo {
		public String userId;
		public String emchatToken;
	}
}
