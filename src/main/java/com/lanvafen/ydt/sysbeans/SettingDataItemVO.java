/*
 * Holds what one settings row shows: a title, right text or image, left icon and tip ids, and its
 * arrow.
 */
package com.lanvafen.ydt.sysbeans;

import android.graphics.Bitmap;

public class SettingDataItemVO {

    public String itemTitle;
    public String rightTextContent;

    public int rightContentImageResId;
    public Bitmap rightContentImage;
    public int leftIconResId;

    public int leftContentTipImageResId;

    public int rightArrowResId;

    public boolean isShowDefaultRightArrow;

}
