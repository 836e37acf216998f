/*
 * Contract for screens that can switch swipe-back on or off, finish by scrolling away, and expose
 * their SwipeBackLayout.
 */
package com.lanvafen.ydt.swipeback.inter;

import com.lanvafen.ydt.swipeback.SwipeBackLayout;

public interface IBaseSwipeBack {

    /*是否启用滑动返回*/
    public void setSwipeBackEnable(boolean enable);

    /*滚动退出Activity*/
    public void scrollToFinishActivity();

    public SwipeBackLayout getSwipeBackLayout();
}
