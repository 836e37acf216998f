/*
 * Write-only request body: a telephone and an int type, which is 0 when unset.
 */
package com.lanvafen.ydt.bean;

/**
 * 获取验证码 入参实体 (type 1 找回密码, 2 注册)
 */
public class Req40007 {
	private String telephone;
	private int type;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setType(int type) {
		this.type = type;
	}
}
