/*
 * Request body holding one approvalNumber string behind a getter and a setter.
 */
package com.lanvafen.ydt.bean;

/**
 * 获取规格信息 所需实体
 */
public class Req42004{
	private String approvalNumber;

	public String getApprovalNumber() {
		return approvalNumber;
	}

	public void setApprovalNumber(String approvalNumber) {
		this.approvalNumber = approvalNumber;
	}
	
}
