/*
 * Response type for the version check: the BaseResponse fields plus a nested AppVersion payload
 * whose version, packageUrl, releaseNote and description strings AppVersionCheckTool reads.
 */
package com.lanvafen.ydt.appversion;

import com.lanvafen.ydt.bean.BaseResponse;

import java.io.Serializable;

public class AppVersionBean extends BaseResponse implements Serializable{

	private static final long serialVersionUID = -2407105671034060873L;

	public AppVersion data;
	public static class AppVersion{
		public String version;
		public String packageUrl;
		public String initUrl;
		public String releaseNote;
		public String description;
		public String apiVersion;
	}
}
