/*
 * Write-only request body. sex is boxed and stays null until set, while jobId is a primitive that
 * defaults to 0.
 */
package com.lanvafen.ydt.bean;

/**
 * 修改职称、姓名、性别 入参实体（未设的不发）
 */
public class Req40013 {
	private int jobId;
	private String fullName;
	private Integer sex;

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
