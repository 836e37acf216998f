/*
 * Groups four holder classes, each keeping public references to the widgets of one kind of list
 * row: profile, contact, news item and uploaded order picture. The holders contain no logic and
 * fill nothing themselves. Because they are static nested classes, each can be created on its own
 * without a ViewHolderSet instance.
 */
package com.lanvafen.ydt.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvafen.ydt.widgets.CircleImageView;

public class ViewHolderSet {
    public static class MineViewHolder {
        public TextView text_name;
        public TextView text_hospital;
        public TextView text_depart;
        public ImageView imageView;
    }

    public static class ContactViewHolder {
        public TextView headerView;
        public TextView name_patients;
        public CircleImageView civ_avator;
    }

    public static class NewsViewHolder {
        /**
         * Volley's NetworkImageView, which loads its picture from a URL it is given.
         */
        public NetworkImageView iv_pic;//缩略图
        public TextView tv_title;//标题
        public TextView tv_second_title;//新闻副标题
        public TextView tv_ok_count;//点赞数
        public LinearLayout ll_ok;//点赞布局
    }

    public static class UploadOrderPicViewHolder {
        public ImageView iv_picture;//订单图片
        public TextView tv_serialNumber;//订单序号
        public TextView tv_upload;//上传待审核
    }
}
