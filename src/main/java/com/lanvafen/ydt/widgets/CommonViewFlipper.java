/*
 * A ViewFlipper that hands every touch event to a caller-supplied GestureDetector, so swipe
 * handling lives in that detector's listener.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class CommonViewFlipper extends ViewFlipper {

    private GestureDetector mDetector;
     
    public CommonViewFlipper(Context context) {
        super(context);
    }
 
    public CommonViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.mDetector = gestureDetector;
    }
     
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requires setGestureDetector to have been called first; returning true claims the whole
        // gesture so the detector also receives move and up events.
        this.mDetector.onTouchEvent(event);
        return true;
    }
}
