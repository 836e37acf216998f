/*
 * Write-only request body with telephone, password and verification code; each stays null until
 * its setter is called.
 */
package com.lanvafen.ydt.bean;

/**
 * 找回密码 入参实体
 */
public class Req40003 {
	private String telephone;
	private String password;
	private String verifyCode;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
