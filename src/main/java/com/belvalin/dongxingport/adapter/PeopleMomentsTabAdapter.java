/*
 * Feeds a view pager one page per channel in the list it is given: getCount gives the page total,
 * then the pager asks getItem for a fragment built by the factory from that channel's id and name,
 * and getPageTitle for the tab text.
 */
package com.belvalin.dongxingport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvalin.dongxingport.model.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentFactory;

/**
 * Pages of the People tab: one fragment per channel (0 focus, 1 square, 2 my notes).
 */
public class PeopleMomentsTabAdapter extends FragmentStatePagerAdapter {
    public List<ChannelBean> channels;

    public PeopleMomentsTabAdapter(FragmentManager fm, ArrayList<ChannelBean> channelBeans) {
        super(fm);
        channels = channelBeans;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never reads the list while no channels are
        // set.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createPeopleFragment(channels.get(position).id, channels.get(position).name);
    }
}
