/*
 * Receives a code-to-name map of manufacturers and mirrors it into the map_company table through
 * ActiveAndroid. saveToDb walks the map inside one transaction and passes each pair to
 * insertOrUpdate. That method rewrites the name of an existing row with the same code, or saves a
 * new row. getItem reads one row back by code.
 */
package com.lanvafen.ydt.bean;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.io.Serializable;
import java.util.Map;

/**
 * 厂家信息数据
 */
public class CompanyMapModel extends BaseResponse implements Serializable {
	
	public Map<String,String> data;
	
	@Table(name = "map_company")
	public static class Company extends Model {
		@Column(name = "code")
		public String code;
		@Column(name = "name")
		public String name;
		
		/**
		 * 厂家 (根据父类是否存在,不存在:插入,存在:更新)
		 */
		public static void insertOrUpdate(Company company) {
			boolean exsit = new Select().from(Company.class).where("code = ?", company.code).exists();
			if (exsit) {
				new Update(Company.class).set("name=?", company.name).where("code = ?", company.code).execute();
			} else {
				company.save();
			}
		}
		
		/**
		 * get厂家
		 */
		public static Company getItem(String code) {
			return new Select().from(Company.class)
					.where("code = ?", code).executeSingle();
		}
		
		/**
		 * 数据保存到数据库
		 * @param companyData
		 */
		public static void saveToDb(Map<String, String> companyData) {
			try {
				// The transaction is marked successful only after the loop finishes. Any exception
				// is swallowed, and endTransaction then rolls back every entry from this call.
				ActiveAndroid.beginTransaction();
				for(String key :companyData.keySet()){
					Company company = new Company();
					company.code = key;
					company.name = companyData.get(key);
					Company.insertOrUpdate(company);
				}
				ActiveAndroid.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				ActiveAndroid.endTransaction();
			}
		}
		
	}

}
