/*
 * Displays a header with two tappable labels above a pager of four channel pages, and restyles the
 * labels when one is tapped. In onCreateView the views are bound and the fragment is registered on
 * the default EventBus. onFragmentDestroyView reverses both steps, unbinding last. Once the view
 * exists, initTabs marks the second label as active, builds the channel list and opens the pager
 * on its second page, so the header and the page agree at the start.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.MineFocusFragmentAdapter;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.oblatec.core.fragment.ICQLazyFragment;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.MineFocusPresenter;
import unnamed.RequiresPresenter;

/**
 * The annotation and the base class type argument name the same presenter class, so change both
 * together.
 */
@RequiresPresenter(MineFocusPresenter.class)
public class MIneFocusFragment extends ICQLazyFragment<MineFocusPresenter> implements ListChangeListener, OnItemChildActionListener {

    /**
     * Set from ButterKnife.bind in onCreateView and released in onFragmentDestroyView, so it is
     * null before the view is created.
     */
    private Unbinder unbinder;
    /**
     * Label and indicator form a pair that is always styled together: text colour and alpha on the
     * label, selected state on the indicator.
     */
    @BindView(R.id.kl)
    TextView storeTv;
    @BindView(R.id.km)
    View storeV;
    /**
     * The second label and indicator pair follows the same rules as the first.
     */
    @BindView(R.id.kj)
    TextView sourcesInfoTv;
    @BindView(R.id.kk)
    View sourcesInfoV;
    @BindView(R.id.kn)
    SViewPager mSViewPager;

    MineFocusFragmentAdapter adapter;
    /**
     * One entry per pager page; null until initTabs runs, which replaces it with a new list.
     */
    public ArrayList<ChannelBean> channels = null;

    public MIneFocusFragment() {
        super(R.layout.dz, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, before onViewCreated, because initTabs reads the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        // Registers once per view lifetime; the matching unregister is in onFragmentDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        initTabs();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    protected void onFragmentDestroyView() {
        super.onFragmentDestroyView();
        // Unregistering before unbinding keeps bus deliveries from reaching this fragment after
        // its view fields have been set to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The tapped label gets colour f5, alpha 1 and a selected indicator, and the other label gets
     * colour fw, alpha 0.5 and an unselected one. getResources needs the fragment to be attached.
     */
    @OnClick({R.id.kl, R.id.kj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kl:
                storeTv.setTextColor(getResources().getColor(R.color.f5));
                storeV.setSelected((true));
                storeTv.setAlpha(1.0f);

                sourcesInfoTv.setTextColor(getResources().getColor(R.color.fw));
                sourcesInfoV.setSelected(false);
                sourcesInfoTv.setAlpha(0.5f);
                break;
            case R.id.kj:
                storeTv.setTextColor(getResources().getColor(R.color.fw));
                storeV.setSelected((false));
                storeTv.setAlpha(0.5f);

                sourcesInfoTv.setTextColor(getResources().getColor(R.color.f5));
                sourcesInfoV.setSelected(true);
                sourcesInfoTv.setAlpha(1.0f);
                break;
        }
    }

    /**
     * Starts with the same styling a tap on the sources label produces, so the header matches the
     * page chosen at the end of this method.
     */
    private void initTabs() {
        //初始化设置选中事件
        storeTv.setTextColor(getResources().getColor(R.color.fw));
        storeV.setSelected((false));
        storeTv.setAlpha(0.5f);

        sourcesInfoTv.setTextColor(getResources().getColor(R.color.f5));
        sourcesInfoV.setSelected(true);
        sourcesInfoTv.setAlpha(1.0f);

        channels = new ArrayList<>();
        String[] tabs = {"店铺", "资源来源", null, null};
        // Creates one channel per array slot, with ids starting at 1: slot 0 gets id 1 and slot 3
        // gets id 4. Every channel gets colour f1.
        for (int i = 0; i < tabs.length; i++) {
            ChannelBean channelBean1 = new ChannelBean();
            channelBean1.id = i + 1;
            channelBean1.name = tabs[i];
            channelBean1.colorID = R.color.f1;
            channels.add(channelBean1);
        }
        adapter = new MineFocusFragmentAdapter(getChildFragmentManager(), channels);
        mSViewPager.setAdapter(adapter);
        mSViewPager.setCanScroll(true);
        // Keeps one page on each side of the current page alive.
        mSViewPager.setOffscreenPageLimit(1);
        // Index 1 is the channel with id 2, which matches the sources label that was made active
        // above.
        mSViewPager.setCurrentItem(1);
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onInsert(Object data, int code) {

    }

    @Override
    public void onUpdate(Object data, int code) {

    }

    @Override
    public void onRemoveAt(int code) {

    }

    @Override
    public void onItemChildClick(View view, int position, Object model, Object tag, int what) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object model, Object tag, int what) {

    }
}
