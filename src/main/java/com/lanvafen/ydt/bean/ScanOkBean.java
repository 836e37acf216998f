/*
 * Adds nothing to BaseResponse and only gives that reply its own type.
 */
package com.lanvafen.ydt.bean;

public class ScanOkBean extends BaseResponse {
}
