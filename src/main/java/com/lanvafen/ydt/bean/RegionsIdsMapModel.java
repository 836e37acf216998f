/*
 * Maps region codes to region values from the response and stores them in the ids_regions table,
 * one row per code, through insertOrUpdate. getItem reads a row back by code.
 */
package com.lanvafen.ydt.bean;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.Map;

/**
 * 行政区域ID对应map
 */
public class RegionsIdsMapModel extends BaseResponse{
	
	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	@Table(name = "ids_regions")
	public static class RegionsIdsMapBean extends Model {
		@Column(name = "code")
		public String code;
		@Column(name = "region")
		public String region;
		/**
		 * 城市数据 (根据父类是否存在,不存在:插入,存在:更新)
		 */
		public static void insertOrUpdate(RegionsIdsMapBean regionsIdsMapBean) {
			// For an existing code only the region column is rewritten; otherwise the bean is
			// saved as a new row.
			boolean exsit = new Select().from(RegionsIdsMapBean.class).where("code = ?", regionsIdsMapBean.code).exists();
			if (exsit) {
				new Update(RegionsIdsMapBean.class).set("region = ?", regionsIdsMapBean.region).where("code = ?", regionsIdsMapBean.code).execute();
			} else {
				regionsIdsMapBean.save();
			}
		}
		
		/**
		 * get城市数据
		 */
		public static RegionsIdsMapBean getItem(String code) {
			RegionsIdsMapBean regionsIdsMapBean = new RegionsIdsMapBean();
			// A null or empty code skips the query and returns the fresh unsaved bean with null
			// code and region.
			if (!TextUtils.isEmpty(code)) {
				regionsIdsMapBean = new Select().from(RegionsIdsMapBean.class)
						.where("code = ?", code).executeSingle();
			}
			return regionsIdsMapBean;
		}
		
	}
	

}
