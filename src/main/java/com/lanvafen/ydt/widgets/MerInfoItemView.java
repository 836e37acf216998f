/*
 * Builds a row by inflating the merinfo_pic layout into this LinearLayout, fills its number and
 * name text from the top_left_num and top_right_content XML attributes, and forwards taps on its
 * picture to a registered OnUpLoadPicClickListener. All constructors lead into the three-argument
 * one, which must look up the views before applying the attributes, because the text setters do
 * nothing while the views are null.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class MerInfoItemView extends LinearLayout{

    /**
     * Root of the inflated layout; it is non-null once initView has run, and that check keeps the
     * layout from being inflated twice.
     */
    private View view;
    private TextView tv_num;
    private TextView tv_name;
    private TextView tv_status;
    private ImageView tv_pic_upload;


    public MerInfoItemView(Context context) {
        this(context,null);
    }

    public MerInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MerInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This must come before the attribute setters below, because until the views are looked
        // up, setTopLeftNum and setTopRightContent skip their work.
        initView(context);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MerInfoItemView);
        // A missing attribute gives null text.
        setTopLeftNum(t.getString(R.styleable.MerInfoItemView_top_left_num));
        setTopRightContent(t.getString(R.styleable.MerInfoItemView_top_right_content));
        t.recycle();
    }

    private void initView(Context context) {
        if(view == null){
            // Inflated with no parent, so the layout root's own parameters are not applied;
            // addView below gives it full width and content height instead.
            view = LayoutInflater.from(context).inflate(R.layout.merinfo_pic, null);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_pic_upload = (ImageView) view.findViewById(R.id.tv_pic_upload);
            tv_pic_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after construction still
                    // receives taps; with none set, the tap is ignored.
                    if(onUpLoadPicClickListener != null){
                        onUpLoadPicClickListener.onUpLoadPicClick(view, MerInfoItemView.this);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            addView(view,layoutParams);
        }
    }


    private void setTopLeftNum(String str){
        if (tv_num != null) {
            tv_num.setText(str);
        }
    }

    private void setTopRightContent(String str){
        if (tv_name != null) {
            tv_name.setText(str);
        }
    }


    //region 上传图片事件处理

    public interface OnUpLoadPicClickListener{
        /**
         * Receives the tapped image view and the row it belongs to, so one listener shared by
         * several rows can tell them apart.
         */
        void onUpLoadPicClick(View v, MerInfoItemView itemView);

    }
    private OnUpLoadPicClickListener onUpLoadPicClickListener;

    public OnUpLoadPicClickListener getOnUpLoadPicClickListener() {
        return onUpLoadPicClickListener;
    }

    public void setOnUpLoadPicClickListener(OnUpLoadPicClickListener onUpLoadPicClickListener) {
        this.onUpLoadPicClickListener = onUpLoadPicClickListener;
    }
    //endregion
}
