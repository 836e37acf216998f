/*
 * Response listing catalog entries by id and name, each with a selection flag.
 */
package com.lanvafen.ydt.bean;

import java.util.List;

/** 药单目录
 *
 */
public class DrugCatalog extends BaseResponse {
	public List<Catalog> data;
	
	public static class Catalog {
		public long id;
		public String name;
		public boolean isSelected;//是否被选择.
	}
}
