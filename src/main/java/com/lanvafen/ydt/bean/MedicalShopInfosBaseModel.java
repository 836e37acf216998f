/*
 * Response wrapper whose MedicalShopInfosModel payload is private and is reached through getData
 * and setData.
 */
package com.lanvafen.ydt.bean;

public class MedicalShopInfosBaseModel extends BaseResponse {

	private MedicalShopInfosModel data;

	public MedicalShopInfosModel getData() {
		return data;
	}

	public void setData(MedicalShopInfosModel data) {
		this.data = data;
	}
}
