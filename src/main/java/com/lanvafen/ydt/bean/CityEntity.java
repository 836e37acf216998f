/*
 * Plain holder of a region's id and name; LocationAdapter shows the name in each row.
 */
package com.lanvafen.ydt.bean;

/**
 * 省/市/区 (id, 名称)
 */
public class CityEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
