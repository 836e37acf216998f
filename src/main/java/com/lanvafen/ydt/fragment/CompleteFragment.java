/*
 * Order list fixed to STATUS_COMPLETE, which BaseOrderFragment sends as the status parameter.
 */
package com.lanvafen.ydt.fragment;

/**
 * 描述：进一步获取订单信息
 */
public class CompleteFragment extends BaseOrderFragment {

    public static CompleteFragment newInstance(){
        return new CompleteFragment();
    }

    @Override
    public String getStatus() {
        return STATUS_COMPLETE;
    }

}
