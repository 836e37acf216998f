/*
 * Response from a QR scan: data wraps one OrderGoodsSku holding order, patient and payment fields,
 * plus a list of GoodsSkuList item rows.
 */
package com.lanvafen.ydt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫描二维码返回的数据
 */
public class QrCodeBean extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public QrCodeBeanData data;
	
	/**
	 * This is an inner, non-static class, so each instance references its enclosing QrCodeBean,
	 * and serializing it also writes that outer object.
	 */
	public class QrCodeBeanData implements Serializable{
		public OrderGoodsSku orderGoodsSkuView;
	}
	
	public static class OrderGoodsSku implements Serializable{
		public String orderNumber;
		public String doctorId;
		public String patientId;
		public String patientName;
		public String telephone;
		public String orderTime;
		public String finalPrice;
		/**
		 * Boxed Integer lets an absent payStatus or payMode stay null; GoodsSkuList, by contrast,
		 * carries its payStatus as a String.
		 */
		public Integer payStatus;
		public Integer payMode;
		public List<GoodsSkuList> goodsSkuList;
		public String remark;
	}
	
	public class GoodsSkuList implements Serializable{
		public String logoImage;
		public String propertyValue;
		public String goodsType;
		public String generalName;
		public String originalPrice;
		public String unitCode;
		public int count;
		public String finalPrice;
		public String favorPrice;
		public String orderTime;
		public String orderType;
		public String updateTime;
		public String createTime;
		public String remark;
		public String status;
		public String productName;
		public String factoryId;
		public String otcType;
		public String approvalNumber;
		public String patientName;
		public Long skuId;
		public String payStatus;
		public String telephone;
	}
}
