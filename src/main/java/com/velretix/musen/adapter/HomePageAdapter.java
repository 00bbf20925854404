package com.velretix.musen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velretix.musen.bean.CategroyBean;
import com.velretix.musen.fragment.HomeTabFragment;

import java.util.List;

/**
 * One HomeTabFragment per category; the tab title is the category name. A state adapter, so a new adapter
 * set on the pager builds new tab fragments for its list.
 */
public class HomePageAdapter extends FragmentStatePagerAdapter {

    private List<CategroyBean> list;

    public HomePageAdapter(FragmentManager fm, List<CategroyBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return new HomeTabFragment(list.get(position));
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
