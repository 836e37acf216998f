/*
 * Code, message and level strings shared by every result class that extends this one.
 */
package com.lanvafen.ydt.bean;

public class CommonResultHeader {
	public String code;
	public String message;
	public String level;
}
