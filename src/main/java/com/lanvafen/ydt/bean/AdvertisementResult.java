package com.lanvafen.ydt.bean;

import java.util.List;

public class AdvertisementResult extends BaseResponse {
	
	public List<Advertisement> data;

	/**
	 * One carousel entry. The meaning of linkId depends on linkType, and linkUrl is used for
	 * external links.
	 */
	public static class Advertisement {
		//轮播图id
		public long id;
		//跳转路径(0 首页，1 社区，
		//2 健康档案，3 积分商城， 
		//4 做任务，5 游戏中心， 
		//6 优惠券（扫一扫），7 我的优惠券，
		//8 挂号服务，9 列表，10 详情)
		public int linkType;
		//根据linktype去查询表，获得商家id、服务id、等。
		public long linkId;
		//图标链接
		public String coverImage;
		//外链地址
		public String linkUrl;
	}
}
