/*
 * Shared code and message fields that response types extend. toString prints the concrete class
 * name with both values, e.g. ComPanyList{code=0, message=ok}.
 */
package com.lanvafen.ydt.bean;

import java.io.Serializable;

/**
 * 接口返回公共部分: code "0" 表示成功, message 为提示信息
 */
public class BaseResponse implements Serializable {
	public String code;
	public String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
	}
}
