/*
 * Subclass of CircleImageView that adds no behavior, only passing each of the three standard view
 * constructors straight to its parent.
 */
package com.lanvafen.ydt.ease.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvafen.ydt.widgets.CircleImageView;

public class EaseImageView extends CircleImageView {


    public EaseImageView(Context context) {
        super(context);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
