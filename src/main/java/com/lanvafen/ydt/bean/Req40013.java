package com.lanvafen.ydt.bean;

/**
 * 修改职称 入参实体
 */
public class Req40013 {
	private int jobId;

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
}
