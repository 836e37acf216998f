/*
 * Write-only request body: an order number, doctor and patient ids, a telephone and full name, a
 * list of GoodsReceiptInfo items and a list of ReceiptImageInfo entries.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

/**
 * 扫码订单确认 入参实体
 */
public class Req47002 {
	private String orderNumber;
	private String doctorId;
	private String patientId;
	private List<GoodsReceiptInfo> receiptList;
	private List<ReceiptImageInfo> receiptImageInfo;
	private String telephone;
	private String fullName;

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show in
	 * this body.
	 */
	public void setReceiptList(List<GoodsReceiptInfo> receiptList) {
		this.receiptList = receiptList;
	}

	public void setReceiptImageInfo(List<ReceiptImageInfo> receiptImageInfo) {
		this.receiptImageInfo = receiptImageInfo;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
