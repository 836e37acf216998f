/*
 * Holds a code-to-URL map and caches its entries in the public_urls table. insertOrUpdate keys
 * rows by code, and getItem fetches one row by code.
 */
package com.lanvafen.ydt.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.Map;

/** 公共相关接口地址
 * 
 */
public class PublicUrls extends BaseResponse {
	public Map<String, String> data;
	
	@Table(name = "public_urls")
	public static class UrlBean extends Model {
		@Column(name = "code")
		public String code;
		@Column(name = "url")
		public String url;
		
		/**
		 * 公共地址 (根据父类是否存在,不存在:插入,存在:更新)
		 */
		public static void insertOrUpdate(UrlBean urlBean) {
			// Checking by code first means a repeated code overwrites the url column instead of
			// adding a second row.
			boolean exsit = new Select().from(UrlBean.class).where("code = ?", urlBean.code).exists();
			if (exsit) {
				new Update(UrlBean.class).set("url=?", urlBean.url).where("code = ?", urlBean.code).execute();
			} else {
				urlBean.save();
			}
		}
		
		/**
		 * get公共地址
		 */
		public static UrlBean getItem(String code) {
			UrlBean urlBean = new Select().from(UrlBean.class)
					.where("code = ?", code).executeSingle();
			return urlBean;
		}
	}
}
