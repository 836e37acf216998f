/*
 * Response envelope whose data field holds one LocationModel.
 */
package com.lanvafen.ydt.bean;

/**
 * 定位数据
 */
public class LocationBaseModel extends BaseResponse{

	public LocationModel data;
	
}
