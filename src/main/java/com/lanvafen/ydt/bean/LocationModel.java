package com.lanvafen.ydt.bean;

/**
 * 定位数据
 */
public class LocationModel extends BaseResponse{

	//经度：
	public String longitude;
	//维度：
	public String latitude;
	// 详细地址:
	public String detailAddress;
	//省份id
	public String provinceId;
	//城市id
	public String cityId;
	//区县id
	public String countyId;
}
