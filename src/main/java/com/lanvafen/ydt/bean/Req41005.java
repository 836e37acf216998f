/*
 * Write-only request body that holds a single telephone string.
 */
package com.lanvafen.ydt.bean;

/**
 * 修改咨询电话 入参实体
 */
public class Req41005 {
	private String telephone;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
