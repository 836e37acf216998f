/*
 * Write-only request body that holds the old and the new password as plain strings.
 */
package com.lanvafen.ydt.bean;

/**
 * 修改密码 入参实体
 */
public class Req40014 {
	private String newPassword;
	private String oldPassword;

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
}
