/*
 * Request body carrying a single introduce string through its getter and setter.
 */
package com.lanvafen.ydt.bean;

/**
 * 修改药店信息 出参实体
 */
public class Req41006{

	private String introduce;

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
