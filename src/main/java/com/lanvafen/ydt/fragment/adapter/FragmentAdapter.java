/*
 * Supplies pager pages from a list of FragmentModel entries, each giving the page's fragment and,
 * through TitleProvider, its title.
 */
package com.lanvafen.ydt.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvafen.ydt.fragment.FragmentModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter implements TitleProvider {
    private List<FragmentModel> mFragmentModel;
    private FragmentManager manager;

    /**
     * The list is kept by reference, so page count and order follow later changes to it after
     * notifyDataSetChanged.
     */
    public FragmentAdapter(List<FragmentModel> fragmentModels, FragmentManager fm) {
        super(fm);
        this.manager = fm;
        this.mFragmentModel = fragmentModels;
    }

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        this.manager = fm;
        // Without a list given there are no pages.
        this.mFragmentModel = new ArrayList<FragmentModel>();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentModel.get(i).fragment;
    }

    @Override
    public int getCount() {
        return mFragmentModel.size();
    }

    @Override
    public String getTitle(int position) {
        return mFragmentModel.get(position).title;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
     * so all pages are rebuilt from the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
