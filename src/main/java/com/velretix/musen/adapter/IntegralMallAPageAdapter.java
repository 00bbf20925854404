package com.velretix.musen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velretix.musen.bean.IntegralMallCategoryBean;
import com.velretix.musen.fragment.IntegralMallAPageTabFragment;

import java.util.List;

/**
 * One IntegralMallAPageTabFragment per category; the tab title is the category name. A state adapter, so a new adapter
 * set on the pager builds new tab fragments for its list.
 */
public class IntegralMallAPageAdapter extends FragmentStatePagerAdapter {

    private List<IntegralMallCategoryBean> list;

    public IntegralMallAPageAdapter(FragmentManager fm, List<IntegralMallCategoryBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return new IntegralMallAPageTabFragment(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
}
