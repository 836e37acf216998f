/*
 * Response whose data object holds a single content string, added to the shared code and message.
 */
package com.lanvafen.ydt.bean;

/**
 * 关于/协议等页面内容 (content 为 HTML)
 */
public class AboutYaoDianBaseModel extends BaseResponse {
	private AboutContent data;

	public AboutContent getData() {
		return data;
	}

	public static class AboutContent {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
