/*
 * Feeds a ViewPager one fragment per moment type. setTabs stores the list, getCount and
 * getPageTitle read it, and getItem builds each page through FragmentFactory from the tab's
 * position, name and id. getItemPosition always answers POSITION_NONE, so after setTabs and
 * notifyDataSetChanged the pager drops and recreates every page instead of keeping the old ones.
 */
package com.belvalin.dongxingport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;

import java.util.List;

import unnamed.FragmentFactory;

public class PeopleMomentsSquareTabAdapter extends FragmentStatePagerAdapter {
    public List<PeolpeMomentsType> tabs;
    private int position;

    public PeopleMomentsSquareTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<PeolpeMomentsType> getTabs() {
        return tabs;
    }

    public void setTabs(List<PeolpeMomentsType> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs tabs set and position in range.
        return tabs.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        // The name is passed with a name_ prefix, so a tab named News gives name_News.
        return FragmentFactory.createSquareFragment(position, "name_" + tabs.get(position).name, tabs.get(position).id);
    }


    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

}
