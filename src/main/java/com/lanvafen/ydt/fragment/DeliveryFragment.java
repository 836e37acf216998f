package com.lanvafen.ydt.fragment;

/**
 * 描述：进一步获取订单信息
 */
public class DeliveryFragment extends BaseOrderFragment {
    public static DeliveryFragment newInstance() {
        DeliveryFragment fragment = new DeliveryFragment();
        return fragment;
    }

    @Override
    public String getStatus() {
        // Same value as STATUS_DELIVER. It is sent as the status parameter.
        return "3";
    }
}
