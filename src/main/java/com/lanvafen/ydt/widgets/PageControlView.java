/*
 * Draws a row of page-indicator dots, one ImageView per page, marking the current page with a
 * focus image and the others with a normal image. Callers set the count, gap and image ids, then
 * call snapCurrentIndex, which checks the image ids and rebuilds every dot from scratch. Above 30
 * pages at most 30 dots are shown: the current page is reduced modulo 30, and the last partial
 * group of pages gets only as many dots as it has pages. Gap and dot size can also come from XML
 * attributes read in the constructors.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvafen.ydt.R;

/**
 * 分页控件
 */

public class PageControlView extends LinearLayout {

    private int mCount; // 分页数目
    private int mGap = 0; // 分页点与点之间的距离
    private int mSize = 0; // 分页点的大小
    /**
     * When true, the dot drawables are set as backgrounds rather than as image content.
     */
    private boolean isBg = false;
    /**
     * Drawable ids for unselected and selected dots; -1 means not set yet, which snapCurrentIndex
     * rejects unless the dots are hidden.
     */
    private int mNormlImage = -1;
    private int mFocusImage = -1;

    private static final int DEAULT_MAX_PAGESIZE = 30; // 最大页面数目。

    /**
     * Kept by init so that generatePageControl can create the dot ImageViews.
     */
    private Context mContext;

    private boolean mHideView = false; // 是否隐藏小圆点控件

    /**
     * Takes effect only on the next snapCurrentIndex; hidden dots are still added, sized and
     * spaced, but they get no image.
     */
    public void hideTipView(boolean isHide) {
        mHideView = isHide;
    }

    /** get total count */
    public int getCount() {
        return mCount;
    }

    /**
     * set count
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * Must be called before snapCurrentIndex unless the dots are hidden, or that call throws.
     */
    public void initImageSourceId(int normalSourceId, int focusSourceId) {
        mNormlImage = normalSourceId;
        mFocusImage = focusSourceId;
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PageControlView);
        // The gap and the dot size are truncated to whole pixels; a missing attribute leaves 0.
        mGap = (int) a.getDimension(R.styleable.PageControlView_marginLeft, 0);
        mSize = (int) a.getDimension(R.styleable.PageControlView_dotsize, 0);
        a.recycle();
        init(context);
    }

    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Unlike the two-argument constructor, this one passes defStyle as the default style
        // attribute when it reads the attributes.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PageControlView, defStyle, 0);
        mGap = (int) a.getDimension(R.styleable.PageControlView_marginLeft, 0);
        mSize = (int) a.getDimension(R.styleable.PageControlView_dotsize, 0);
        a.recycle();
        init(context);
    }

    /**
     * set count
     *
     * @param count
     * @param defStyle
     *            unused
     */
    public void setCount(int count, int defStyle) {
        this.mCount = count;
    }

    /**
     * set gap
     *
     * @param gap
     */
    public void setGap(int gap) {
        this.mGap = gap;
    }

    public void isSetImageBg(boolean isBG) {
        isBg = isBG;
    }

    /**
     * Unchecked, because it is a subclass of NullPointerException, so callers of snapCurrentIndex
     * need not catch it.
     */
    private class ExpressionPageControlException extends NullPointerException {

        private static final long serialVersionUID = 1L;

        public ExpressionPageControlException(String mExceptionMessage) {
            super(mExceptionMessage);
        }
    }

    public void snapCurrentIndex(int index) {

        // Missing image ids matter only when the dots will be drawn.
        if (!mHideView && (mNormlImage == -1 || mFocusImage == -1)) {
            throw new ExpressionPageControlException(
                    "plase init  image source id ..");
        }
        generatePageControl(index);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    private void generatePageControl(int currentPage) {
        // Every call starts from an empty layout, so repeated calls replace the dots instead of
        // adding to them.
        this.removeAllViews();
        // 确定显示的点的个数。
        if (mCount > DEAULT_MAX_PAGESIZE) {
            // Pages left from the current one; when that is within the size of the last partial
            // group, the last group is being shown. Example: with 65 pages and current page 62
            // this gives 3, which is at most 65 % 30 = 5, so 5 dots are drawn and dot 62 % 30 = 2
            // is focused.
            int lastcount = mCount - currentPage;
            // 包含最后一页
            if (lastcount <= mCount % DEAULT_MAX_PAGESIZE) {

                // 静态显示
                for (int i = 0; i < (mCount % DEAULT_MAX_PAGESIZE); i++) {
                    ImageView mImageView = new ImageView(mContext);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                            this.mSize, this.mSize);
                    // Weight 1 gives every dot an equal share of any leftover space along the
                    // layout's orientation.
                    mLayoutParams.weight = 1.0f;
                    if (this.mGap != 0) {
                        // The gap is applied on both sides, so neighbouring dots are 2 × mGap
                        // apart, for example 10 px for a gap of 5.
                        mLayoutParams.setMargins(this.mGap, 0, this.mGap, 0);
                    }
                    mImageView.setLayoutParams(mLayoutParams);
                    // Reduces the page to its position within its group of 30, so page 62 becomes
                    // dot 2.
                    if (currentPage >= DEAULT_MAX_PAGESIZE) {
                        currentPage = currentPage % DEAULT_MAX_PAGESIZE;
                    }
                    if (!mHideView) {
                        if (currentPage == i) {
                            if (isBg) {
                                mImageView.setBackgroundResource(mFocusImage);
                            } else {
                                mImageView.setImageResource(mFocusImage);
                            }
                        } else {
                            if (isBg) {
                                mImageView.setBackgroundResource(mNormlImage);
                            } else {
                                mImageView.setImageResource(mNormlImage);
                            }
                        }
                    }
                    this.addView(mImageView);
                }
            } else {
                // 动态显示。
                // 这里做简单的处理，下一个的时候，补齐30个点。
                for (int i = 0; i < DEAULT_MAX_PAGESIZE; i++) {
                    // Example: with 65 pages and current page 40, 25 pages are left, which is more
                    // than 5, so all 30 dots are drawn and dot 40 % 30 = 10 is focused.
                    ImageView mImageView = new ImageView(mContext);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                            this.mSize, this.mSize);
                    mLayoutParams.weight = 1.0f;
                    if (this.mGap != 0) {
                        mLayoutParams.setMargins(this.mGap, 0, this.mGap, 0);
                    }
                    mImageView.setLayoutParams(mLayoutParams);
                    if (currentPage >= DEAULT_MAX_PAGESIZE) {
                        currentPage = currentPage % DEAULT_MAX_PAGESIZE;
                    }
                    if (!mHideView) {
                        if (currentPage == i) {
                            if (isBg) {
                                mImageView.setBackgroundResource(mFocusImage);
                            } else {
                                mImageView.setImageResource(mFocusImage);
                            }
                        } else {
                            if (isBg) {
                                mImageView.setBackgroundResource(mNormlImage);
                            } else {
                                mImageView.setImageResource(mNormlImage);
                            }
                        }
                    }
                    this.addView(mImageView);
                }
            }
        } else {
            // 一页的情况
            for (int i = 0; i < mCount; i++) {
                // 创建ImageView
                ImageView mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        this.mSize, this.mSize);
                mLayoutParams.weight = 1.0f;
                // 设置Margin
                if (this.mGap != 0) {
                    mLayoutParams.setMargins(this.mGap, 0, this.mGap, 0);
                }
                // 设置布局参数
                mImageView.setLayoutParams(mLayoutParams);
                // 判断ImageView图标状态
                // 当position和i相等时，我们看做该ImageView被选中
                if (!mHideView) {
                    // With 30 pages or fewer, the page index is used as is; an index of mCount or
                    // more focuses no dot.
                    if (currentPage == i) {
                        if (isBg) {
                            mImageView.setBackgroundResource(mFocusImage);
                        } else {
                            mImageView.setImageResource(mFocusImage);
                        }
                    } else {
                        if (isBg) {
                            mImageView.setBackgroundResource(mNormlImage);
                        } else {
                            mImageView.setImageResource(mNormlImage);
                        }
                    }
                }
                this.addView(mImageView);
            }
        }

    }
}
