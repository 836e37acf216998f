/*
 * Read-only shop record: logo, name, three region ids, street address, opening and closing times,
 * phone, introduction and coordinates. It has only getters, so its fields are filled from outside
 * this class.
 */
package com.lanvafen.ydt.bean;

/**
 * 药店信息
 */
public class MedicalShopInfosModel {
	private String logoImage;
	private String name;
	private String provinceId;
	private String cityId;
	private String countyId;
	private String detailAddress;
	private String openTime;
	private String closeTime;
	private String telephone;
	private String introduce;
	/**
	 * The coordinates are primitives, so a missing value reads as 0.0, while a missing string
	 * field reads as null.
	 */
	private double latitude;
	private double longitude;

	public String getLogoImage() {
		return logoImage;
	}

	public String getName() {
		return name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getIntroduce() {
		return introduce;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
