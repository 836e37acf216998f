/*
 * Null-tolerant string and list checks, whole-string phone-number patterns, and sized spans for
 * showing amounts and order counts.
 */
package com.lanvafen.ydt.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.List;

public class StringUtils {

	public static boolean isListValidate(List<?> list) {
		return list != null && !list.isEmpty();
	}

	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNullOrEmpty(String s) {
		return isEmptyOrNull(s);
	}

	/** 为空或只有空白 */
	public static boolean isBlankOrNull(String s) {
		// trim drops leading and trailing characters up to the space, so a string of only spaces
		// or tabs counts as blank.
		return s == null || s.trim().length() == 0;
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean isMobileNO(String s) {
		// matches must cover the whole string, so "13800138000" passes but a leading "+86" or a
		// 12th digit fails.
		return s != null && s.matches("1\\d{10}");
	}

	/** 电话: 手机、固话 (可带区号、分机) 或 400/800 号码 */
	public static boolean isPhone(String s) {
		// && binds tighter than ||, so a null s fails isMobileNO and is then stopped by the null
		// check. "010-12345678-123" and "400-123-4567" both pass.
		return isMobileNO(s) || s != null && (s.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?") || s.matches("[48]00-?\\d{3}-?\\d{4}"));
	}

	/** 金额: 整数部分 bigSize dp, 小数部分 smallSize dp */
	public static CharSequence formatValue(int bigSize, int smallSize, String amount) {
		if (amount == null) {
			amount = "0.00";
		}
		// With no dot the whole string gets the big size and the small span is empty. For "12.50",
		// dot is 2: "12" is big and ".50" is small.
		int dot = amount.indexOf('.');
		if (dot < 0) {
			dot = amount.length();
		}
		SpannableString text = new SpannableString(amount);
		text.setSpan(new AbsoluteSizeSpan(bigSize, true), 0, dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(smallSize, true), dot, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/** 订单数, 与金额整数部分同样大小 */
	public static CharSequence formatOrder(String count) {
		// A null count is shown as "0.00".
		return formatValue(40, 40, count);
	}
}
