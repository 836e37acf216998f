package com.lanvafen.ydt.fragment;

import android.support.v4.app.Fragment;

/**
 * One page of a tabbed pager: its tab title and its fragment.
 */
public class FragmentModel {
    public String title;
    public Fragment fragment;

    public FragmentModel(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
