/*
 * Calls View.postOnAnimation, an API 16 method, so the Runnable runs on the next animation frame;
 * callers must check the platform version first.
 */
package com.lanvafen.ydt.ease.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {

  public static void postOnAnimation(View v, final Runnable r) {
    v.postOnAnimation(r);
  }
}
