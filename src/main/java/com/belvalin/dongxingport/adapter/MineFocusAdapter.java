/*
 * Pages through a list of ChannelBean, building one fragment per channel through
 * FragmentFactory.createFocusFragment from the channel's id and name, and using the name as the
 * page title. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page
 * after the channel list changes.
 */
package com.belvalin.dongxingport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvalin.dongxingport.model.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentFactory;

public class MineFocusAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept by reference and is public, so callers can edit it in place and then call
     * notifyDataSetChanged.
     */
    public List<ChannelBean> channels;

    public MineFocusAdapter(FragmentManager fm, ArrayList<ChannelBean> channelBeans) {
        super(fm);
        channels = channelBeans;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages; getPageTitle and getItem have no null guard.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFocusFragment(channels.get(position).id, channels.get(position).name);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
