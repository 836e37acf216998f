/*
 * Response whose data is a list of entries that carry only a name, added to code and message.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

/**
 * 快递公司列表
 */
public class ComPanyList extends BaseResponse {
	private List<ComPanyListData> data;

	public List<ComPanyListData> getData() {
		return data;
	}

	public static class ComPanyListData {
		private String name;

		public String getName() {
			return name;
		}
	}
}
