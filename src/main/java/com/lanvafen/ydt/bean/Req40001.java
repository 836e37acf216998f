/*
 * Serializable request body with username, password and verification code. Username and password
 * can be read back, but the code has only a setter.
 */
package com.lanvafen.ydt.bean;

import java.io.Serializable;

/**
 * 注册 入参实体
 */
public class Req40001 implements Serializable {
	private String username;
	private String password;
	private String verifyCode;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
