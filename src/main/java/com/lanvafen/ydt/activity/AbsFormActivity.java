/*
 * Base for form screens: a submit view, once registered, runs checkFormValid on each click, and
 * subclasses supply their own validation, the request URL and parameter map, and handlers for
 * success and failure responses.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 表单Activity基类:
 * 		1. 提交按钮点击时进行表单验证
 *      2. 自定义验证
 *      3. 网络请求url设置
 *      4. 消息体map传入
 *      5. 网络请求结果处理（成功及失败）
 * @ClassName: AbsFormActivity
 */
public abstract class AbsFormActivity extends AbsBaseActivity{
    /**
     * 表单容器 （可以是Listview）
     */
    private ViewGroup formContainer;
    /**
     * 提交按钮
     */
    private View submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置提交按钮，点击时进行表单验证
     */
    protected void setSubmitView(final View view){
        // A null view is stored but gets no listener, so no validation runs on click.
        submitView = view;

        if (submitView != null){
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkFormValid()){
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean checkFormValid() {
        // Starts valid and then takes customCheck's answer, so the result is exactly what the
        // subclass returns.
        boolean isOk = true;

        if (isOk){
            isOk = customCheck();
        }
        return isOk;
    }

    /**
     * 自定义checkFormValid
     */
    public abstract boolean customCheck();

    /**
     * 设置网络请求的Url
     */
    abstract protected String setUrl();

    /**
     * 设置网络请求的map
     */
    abstract protected Map<String,String> setPostParamMap();

    /**
     * 对成功请求后的数据的处理
     */
    protected abstract void OnResponseSuccess(String jsonResult);

    /**
     * 请求失败数据的处理
     */
    protected abstract void OnResponseFailure(String jsonResult);
}
