package com.lanvafen.ydt.fragment;

/**
 * 描述：进一步获取订单信息
 */
public class CompleteFragment extends BaseOrderFragment {

    public static CompleteFragment newInstance(){
        CompleteFragment fragment = new CompleteFragment();
        return fragment;
    }

    @Override
    public String getStatus() {
        // Same value as STATUS_COMPLETE. It is sent as the status parameter.
        return "6";
    }

}
