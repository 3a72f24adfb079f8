/*
 * Hosts a pager of news channels under a TabLayout that uses custom tab views, and keeps the
 * pager, the tabs and the cached channel list in step. On view creation it reads channels from
 * CacheManager under "info_news_channel_tab", or asks the presenter for them when the cache is
 * empty, then builds the tabs and picks the start page. New lists arrive through onInsert with
 * code 100 or through the "channel_update" bus event. Each path recolours the first channel,
 * refreshes the adapter, rebuilds the tabs through addTabs and writes the cache. The
 * "channel_router_index" event moves the pager, and the channel button opens ChannelActivity.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoChannelAdapter;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.ui.activity.ChannelActivity;
import com.oblatec.core.fragment.SuperFragment;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.Iterator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ListChangeListener;
import unnamed.MainHomePresenter;
import unnamed.CacheManager;
import unnamed.RequiresPresenter;

@RequiresPresenter(MainHomePresenter.class)
public class MainHomeFragment extends SuperFragment<MainHomePresenter> implements ListChangeListener {
    /**
     * Set when a tab is selected and reset to 0 whenever the tabs are rebuilt; sent to
     * ChannelActivity as "currentChannelCode".
     */
    private int currentTabIndex;
    public String channelName;

    Unbinder unbinder;
    @BindView(R.id.k3)
    ImageButton mChannalIB;
    @BindView(R.id.k6)
    TabLayout mTabLayout;
    @BindView(R.id.k8)
    SViewPager mSViewPager;
    private InfoChannelAdapter channelAdapter;
    public ArrayList<ChannelBean> channels = null;
    private CacheManager cacheManager;
    /**
     * Static, so it is shared by all instances. "to_fragment_news" makes the next initChannelTabs
     * open page 2 and then resets the value to an empty string, so each request applies once.
     */
    public static String targetFragment;

    public MainHomeFragment() {
        super(R.layout.dr, true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The bus handlers use cacheManager and channels, which are set only in initChannelTabs
        // during onViewCreated.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        initChannelTabs();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister comes before unbind so no handler touches view fields after they have been
        // set to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.k3})
    public void onViewClicked(View view) {
        Bundle params = new Bundle();
        switch (view.getId()) {
            case R.id.k3:
                // Passes currentTabIndex as an int extra. The transition uses enter animation y
                // and no exit animation.
                startActivity(new Intent(getActivity(), ChannelActivity.class).putExtra("currentChannelCode", currentTabIndex));
                getActivity().overridePendingTransition(R.anim.y, 0);
                break;

            default:
        }
    }

    /**
     * data must be an ArrayList of ChannelBean, otherwise the cast throws. The adapter is notified
     * once while the list is empty and again after the list is refilled, recoloured (index 0 gets
     * g6, the rest f1) and written back to the cache.
     */
    @Subscriber(tag = "channel_update")
    public void updateChannel(Object data) {
        channels.clear();
        cacheManager.remove("info_news_channel_tab");
        mSViewPager.getAdapter().notifyDataSetChanged();
        ArrayList<ChannelBean> ChannelList = (ArrayList<ChannelBean>) data;
        for (int i = 0; i < ChannelList.size(); i++) {
            if (i == 0) {
                ChannelList.get(i).colorID = R.color.g6;
            } else {
                ChannelList.get(i).colorID = R.color.f1;
            }
        }
        channels.addAll(ChannelList);
        cacheManager.put("info_news_channel_tab", channels);
        mSViewPager.getAdapter().notifyDataSetChanged();
        mSViewPager.setCurrentItem(0);

        // Tabs are rebuilt after the adapter notification because setupWithViewPager makes
        // TabLayout refill plain tabs from the adapter whenever the adapter changes.
        mTabLayout.removeAllTabs();
        addTabs(mTabLayout, channels);
    }

    @Subscriber(tag = "channel_router_index")
    public void channelRouterIndex(Object data) {
        // The value is read through toString, so an Integer or a numeric String both work.
        // Anything else throws NumberFormatException.
        mSViewPager.setCurrentItem(Integer.parseInt(data.toString()));
    }

    /**
     * Must run before any bus handler or onInsert, because it assigns cacheManager, channels and
     * channelAdapter.
     */
    private void initChannelTabs() {
        cacheManager = CacheManager.getInstance(getActivity());
        channels = (ArrayList<ChannelBean>) cacheManager.get("info_news_channel_tab");
        if (channels == null) {
            channels = new ArrayList<>();
        }
        channelAdapter = new InfoChannelAdapter(getChildFragmentManager(), channels);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSViewPager.setCurrentItem(tab.getPosition());
                // Recorded so the channel button can report which tab is active.
                currentTabIndex = tab.getPosition();

                View v = tab.getCustomView();
                // Tabs without the custom LinearLayout view are skipped. A custom tab gets text
                // size 19, colour g6 and a selected icon, and onTabUnselected turns these back to
                // size 16, colour f1 and unselected.
                if (v != null && v instanceof LinearLayout) {
                    mTabLayout.setEnabled(true);
                    ((TextView) v.findViewById(R.id.yz)).setTextSize(19);
                    ((TextView) v.findViewById(R.id.yz)).setTextColor(ContextCompat.getColor(getActivity(), R.color.g6));
                    ((ImageView) v.findViewById(R.id.z0)).setSelected(true);
                }

                // Selecting the fourth tab posts an empty string under the tag
                // "go_to_video_and_pause_radio".
                if (tab.getPosition() == 3) {
                    EventBus.getDefault().post("", "go_to_video_and_pause_radio");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null && v instanceof LinearLayout) {
                    ((TextView) v.findViewById(R.id.yz)).setTextSize(16);
                    ((TextView) v.findViewById(R.id.yz)).setTextColor(ContextCompat.getColor(getActivity(), R.color.f1));
                    ((ImageView) v.findViewById(R.id.z0)).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mSViewPager.setAdapter(channelAdapter);
        mSViewPager.setCanScroll(true);
        mSViewPager.setOffscreenPageLimit(1);

        // setupWithViewPager fills the tabs with plain tabs from the adapter. These are removed so
        // addTabs can add custom tabs starting at index 0.
        mTabLayout.setupWithViewPager(mSViewPager);
        mTabLayout.removeAllTabs();
        if (channels != null && channels.size() > 0) {
            addTabs(mTabLayout, channels);
        } else {
            // With no cached channels, no tabs are built here; the code that builds tabs later is
            // in onInsert with code 100 and in updateChannel.
            getPresenter().loadChannels();
        }

        // 根据跳转目标选择初始页
        if (targetFragment != null && targetFragment.equals("to_fragment_news")) {
            targetFragment = "";
            mSViewPager.setCurrentItem(2);
        } else {
            mSViewPager.setCurrentItem(0);
        }
    }

    /**
     * Builds one custom tab per channel, labelled and coloured from the channel. The list may be
     * empty, and then no tab is restyled after the loop.
     */
    private void addTabs(TabLayout tabLayout, final ArrayList<ChannelBean> channels1) {
        // getTabAt(i) must return the tab that was just added, so the TabLayout has to be empty on
        // entry. Every caller calls removeAllTabs first.
        for (int i = 0; i < channels1.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.dt);
                TextView poiName = (TextView) tab.getCustomView().findViewById(R.id.yz);
                if (i == 0) {
                    poiName.setSelected(true);
                    poiName.setTextSize(19);
                } else {
                    poiName.setSelected(false);
                    poiName.setTextSize(16);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.yz)).setText(channels1.get(i).name);
                ((TextView) tab.getCustomView().findViewById(R.id.yz)).setTextColor(ContextCompat.getColor(getActivity(), channels1.get(i).colorID));
            }
        }

        // After the loop, tab 0 ends with text size 16 and colour g6, which replace the size 19
        // set in the loop and the colour taken from its channel.
        currentTabIndex=0;
        System.out.println("/*/*/*/*/*/*/*/*/*/*/********* " + tabLayout + "         " + tabLayout.getTabAt(0) + "                 " + channels1.size());
        if (tabLayout.getTabAt(0) == null) {
            return;
        }
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.yz)).setTextSize(16);
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.yz)).setTextColor(ContextCompat.getColor(getActivity(), R.color.g6));
    }

    @Override
    public void onInsert(Object data, int code) {
        // Only code 100 is handled. The old list is cleared and the field then points at data.
        // Entries whose id is not 1 to 4 are dropped, so ids 1, 5, 2 leave 1 and 2, coloured g6
        // and f1.
        if (code == 100) {
            channels.clear();
            channels = (ArrayList<ChannelBean>) data;

            // Removing through the iterator avoids ConcurrentModificationException. The filter
            // edits the list passed in as data.
            Iterator iterator = channels.iterator();
            while (iterator.hasNext()) {
                ChannelBean channelsBean = (ChannelBean) iterator.next();
                if (channelsBean.id != 1 && channelsBean.id != 2 && channelsBean.id != 3 && channelsBean.id != 4) {
                    iterator.remove();
                }
            }

            for (int i = 0; i < channels.size(); i++) {
                if (i == 0) {
                    channels.get(i).colorID = R.color.g6;
                } else {
                    channels.get(i).colorID = R.color.f1;
                }
            }

            // The field now refers to the list from data, not the one given to the adapter in
            // initChannelTabs, so the adapter is pointed at it before it is notified.
            channelAdapter.channels = channels;
            mSViewPager.getAdapter().notifyDataSetChanged();
            mSViewPager.setCurrentItem(0);

            mTabLayout.removeAllTabs();
            addTabs(mTabLayout, channels);
            // Caching the filtered list lets the next initChannelTabs build tabs from the cache
            // without calling loadChannels.
            cacheManager.put("info_news_channel_tab", channels);
        }
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    @Override
    public void onRemoveAt(int code) {

    }
}
