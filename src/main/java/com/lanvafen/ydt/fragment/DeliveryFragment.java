/*
 * Order list fixed to STATUS_DELIVER, which BaseOrderFragment sends as every request's status
 * parameter.
 */
package com.lanvafen.ydt.fragment;

/**
 * 描述：进一步获取订单信息
 */
public class DeliveryFragment extends BaseOrderFragment {
    public static DeliveryFragment newInstance() {
        return new DeliveryFragment();
    }

    @Override
    public String getStatus() {
        return STATUS_DELIVER;
    }
}
