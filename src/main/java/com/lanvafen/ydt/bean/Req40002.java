/*
 * Write-only request body with username, password and an int via, which is 0 when unset.
 */
package com.lanvafen.ydt.bean;

/**
 * 登录 入参实体
 */
public class Req40002 {
	private String username;
	private String password;
	private int via;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVia(int via) {
		this.via = via;
	}
}
