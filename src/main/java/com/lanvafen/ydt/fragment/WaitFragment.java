/*
 * Order list page whose getStatus returns STATUS_WAIT for BaseOrderFragment.
 */
package com.lanvafen.ydt.fragment;

/**
 * 描述：待发货订单
 */
public class WaitFragment extends BaseOrderFragment {
    public static WaitFragment newInstance() {
        return new WaitFragment();
    }

    @Override
    public String getStatus() {
        return STATUS_WAIT;
    }
}
