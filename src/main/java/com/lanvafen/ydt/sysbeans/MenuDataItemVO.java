/*
 * Holds what one tab entry shows and opens: icon, text, text colour states, tag, fragment, badge
 * background and message count. The Activity to open is kept as a class name. The Context
 * overloads resolve resource ids through that context's resources when they are called, not when
 * the item is used. clone builds a new instance field by field, so a copy can be changed without
 * affecting the source's own fields.
 */
package com.lanvafen.ydt.sysbeans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/**
 * 选项卡实体
 */
public class MenuDataItemVO {
    private Drawable mIconDrawable;
    private String mText;
    private ColorStateList mTextColorStateList;
    private Fragment mfragment;
    /**
     * mClass holds a class name written by setActivityClass and read back by getActivityClass.
     */
    private String mTag, mClass;
    private Drawable mMsgTipBgDrawable;
    /*显示的消息个数，默认为0*/
    private int mMsgNum = 0;

    /**
     * Resolves the stored name with Class.forName and returns null when no class has that name. If
     * no class was ever set, the name is null and Class.forName throws NullPointerException, which
     * this catch does not handle.
     */
    public Class<?> getActivityClass() {
        Class c = null;
        try {
            c = Class.forName(mClass);
        } catch (ClassNotFoundException e) {
            c = null;
        }
        return c;
    }

    /**
     * Stores Class.getName(), so a nested class is kept under its binary name with a $ separator;
     * passing null throws NullPointerException.
     */
    public void setActivityClass(Class<?> mClass) {
        this.mClass = mClass.getName();
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public Fragment getfragment() {
        return mfragment;
    }

    public String getText() {
        return mText;
    }

    public String getTag() {
        return mTag;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    /**
     * The drawable is loaded at once; an unknown id makes Resources throw NotFoundException.
     */
    public void setIconDrawableResourceId(Context context, int iconDrawableReourceId) {
        Drawable iconDrawable = context.getResources().getDrawable(iconDrawableReourceId);
        this.mIconDrawable = iconDrawable;
    }

    public void setFragment(Fragment fragment) {
        this.mfragment = fragment;
    }

    public void setText(String title) {
        this.mText = title;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public ColorStateList getTextColorStateList() {
        return mTextColorStateList;
    }

    public void setTextColorDrawable(ColorStateList textColorDrawable) {
        this.mTextColorStateList = textColorDrawable;
    }

    /**
     * Loads the colour state list at once from the context's resources; an unknown id throws
     * NotFoundException.
     */
    public void setTextColorDrawable(Context context, int textColorDrawableResourceId) {
        ColorStateList textColorStateList = context.getResources().getColorStateList(textColorDrawableResourceId);
        this.mTextColorStateList = textColorStateList;
    }

    public Drawable getMsgTipBgDrawable() {
        return mMsgTipBgDrawable;
    }

    public void setMsgTipBgDrawable(Drawable msgTipBgDrawable) {
        this.mMsgTipBgDrawable = msgTipBgDrawable;
    }

    /**
     * Same as the Drawable overload, but first loads the drawable from a resource id.
     */
    public void setMsgTipBgDrawable(Context context, int msgTipBgDrawableResourceId) {
        Drawable msgTipBgDrawable = context.getResources().getDrawable(msgTipBgDrawableResourceId);
        this.mMsgTipBgDrawable = msgTipBgDrawable;
    }

    public int getMsgNum() {
        return mMsgNum;
    }

    public void setMsgNum(int mMsgNum) {
        this.mMsgNum = mMsgNum;
    }

    /**
     * This is a shallow copy: the drawables, colour list and fragment are shared with the
     * original.
     */
    @Override
    public MenuDataItemVO clone() {
        // Builds a new instance instead of calling Object.clone, so the class needs no Cloneable.
        // mClass and mMsgNum are copied too, so the copy opens the same Activity and shows the
        // same count.
        MenuDataItemVO menuDataItemVO = new MenuDataItemVO();
        menuDataItemVO.mIconDrawable = this.mIconDrawable;
        menuDataItemVO.mText = this.mText;
        menuDataItemVO.mTextColorStateList = this.mTextColorStateList;
        menuDataItemVO.mTag = this.mTag;
        menuDataItemVO.mfragment = this.mfragment;
        menuDataItemVO.mMsgTipBgDrawable = this.mMsgTipBgDrawable;
        menuDataItemVO.mClass = this.mClass;
        menuDataItemVO.mMsgNum = this.mMsgNum;
        return menuDataItemVO;
    }
}
