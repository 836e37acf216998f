/*
 * Four int codes, 0 to 3, for the NORMAL, BEGIN, END and ONLYONE line types.
 */
package com.lanvafen.ydt.widgets;

public class LineType {
	public final static int BEGIN = 1;
	public final static int END = 2;
	public final static int NORMAL = 0;
	public final static int ONLYONE = 3;
}
