/*
 * Supplies one fragment per channel to a ViewPager, building each through FragmentFactory from the
 * channel id and using the channel name as the page title.
 */
package com.belvalin.dongxingport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvalin.dongxingport.model.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentFactory;

public class InfoChannelAdapter extends FragmentStatePagerAdapter {


    public List<ChannelBean> channels;

    public InfoChannelAdapter(FragmentManager fm, ArrayList<ChannelBean> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager, but getPageTitle and getItem still assume a non-null
        // list.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = FragmentFactory.createInfoFragment(channels.get(position).id);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so edits to
        // channels, such as a reorder, appear instead of stale fragments.
        return POSITION_NONE;
    }
}
