/*
 * Fragment that only inflates fragment_home without attaching it to the container, which the
 * fragment manager then attaches; it has no other logic.
 */
package com.lanvafen.ydt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.ydt.R;

/**
 * A page of the bottom-menu frame.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
