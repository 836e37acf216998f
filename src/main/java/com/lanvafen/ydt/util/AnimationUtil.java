/*
 * Finishes the activity, then overrides its pending exit transition with the app's fade pair, so
 * the override must follow finish.
 */
package com.lanvafen.ydt.util;

import android.app.Activity;

import com.lanvafen.ydt.R;

public class AnimationUtil {

	/** 关闭界面, 淡入淡出 */
	public static void finishActivityAnimation(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.part_to_home_fade_in, R.anim.part_to_home_fade_out);
	}
}
