/*
 * Response carrying a pharmacy id and a pharmacy name in data.
 */
package com.lanvafen.ydt.bean;

public class PharmacyData extends BaseResponse {
	public Result data;
	
	public class Result {
		public long pharmacyId;
		public String pharmacyName;
	}
}
