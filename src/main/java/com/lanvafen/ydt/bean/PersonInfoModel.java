/*
 * Personal profile response: the PersonBean payload sits in a private field that is reached
 * through getData and setData.
 */
package com.lanvafen.ydt.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class PersonInfoModel extends BaseResponse{

	private PersonBean data;

	public PersonBean getData() {
		return data;
	}

	public void setData(PersonBean data) {
		this.data = data;
	}


	/**
	 * Static and Serializable with a fixed serialVersionUID, so instances exist without a
	 * PersonInfoModel and serialize on their own.
	 */
	public static class PersonBean implements Serializable {
		private static final long serialVersionUID = 6989224026147649013L;
		public String fullName;
		public String birthday;
		public int sex;
		public String headImage;
		public int jobId;
		public String backgroundImage;
		public String createTime;
		public String telephone;
		public long pharmacyId;
		public String pharmacyName;
		public String updateTime;

		public int isManager;
	}
}
