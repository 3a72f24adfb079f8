/*
 * Hosts the followed-content list as one channel in a view pager and keeps edit mode in step with
 * it over the event bus. Tapping edit flips editStatus between "true" and "false", updates the
 * button label and posts the new value under my_focusedit_info. A subscriber on
 * my_focusedit_info_ok flips the state again without posting, and get_my_focus_news_list_null
 * marks the list as empty so edit is refused with a toast. The activity registers with the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.MineFocusAdapter;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.oblatec.core.activity.SuperActivity;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.MyFocusPresenter;
import unnamed.CacheManager;
import unnamed.StatusBarHelper;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;

@RequiresPresenter(MyFocusPresenter.class)
public class MyFocusActivity extends SuperActivity<MyFocusPresenter> implements ListChangeListener, OnItemChildActionListener {

    @BindView(R.id.ke)
    ImageButton backIV;
    private CacheManager presenter;
    @BindView(R.id.l9)
    TabLayout mTabLayout;

    private MineFocusAdapter pagerAdapter;
    private int tabIndex;
    @BindView(R.id.ki)
    TextView editTv;
    public ArrayList<ChannelBean> channelList = null;

    @BindView(R.id.lg)
    SViewPager mSViewPager;
    @BindView(R.id.l6)
    ImageButton searchIV;

    /**
     * Holds "true" or "false" as text because it is posted as is on the event bus; it has a
     * default of "false", which is the state outside edit mode.
     */
    public String editStatus = "false";
    /**
     * Only the get_my_focus_news_list_null event sets this, and nothing here resets it, so once it
     * is set the edit button only shows a toast.
     */
    boolean hasNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.gj, true);
        setContentView(R.layout.ay);
        activity = this;
        // Unregistered in onDestroy, so the bus stops calling the activity once it is finished.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        showContentView();
        initViewPager();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.l6, R.id.ki, R.id.ke})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ke:
                finish();
                overridePendingTransition(0, R.anim.z);
                break;
            case R.id.ki:
                if (hasNoData) {
                    ToastUtil.show(this, getString(R.string.hc));
                    return;
                }
                // "false" becomes "true" with the R.string.as label, and "true" becomes "false"
                // with the R.string.dp label.
                if (editStatus.equals("false")) {
                    editStatus = "true";
                    editTv.setText(getString(R.string.as));
                } else {
                    editStatus = "false";
                    editTv.setText(getString(R.string.dp));
                }
                // Subscribers on my_focusedit_info receive the new text value.
                EventBus.getDefault().post(editStatus,"my_focusedit_info");
                break;
            case R.id.l6:
                // Opens InfoSearchActivity with searchType 1002.
                startActivity(new Intent(this, InfoSearchActivity.class)
                        .putExtra("searchType", 1002));
                overridePendingTransition(R.anim.y, 0);
                break;
        }
    }

    @Subscriber(tag = "my_focusedit_info_ok")
    public void editState(Object status){
        if (editStatus.equals("false")) {
            editStatus = "true";
            editTv.setText(getString(R.string.as));
        } else {
            editStatus = "false";
            editTv.setText(getString(R.string.dp));
        }
    }
    @Subscriber(tag = "get_my_focus_news_list_null")
    public void getNull(Object data){
        hasNoData=true;
    }
    private void setupTabs(TabLayout tabLayout, ArrayList<ChannelBean> channelList) {
    }

    /**
     * The loop runs once and builds a single ChannelBean with id 0, a fixed name and colour fw;
     * this list is what MineFocusAdapter gets.
     */
    private void initViewPager() {
        channelList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            ChannelBean bean = new ChannelBean();
            bean.id = i;
            bean.name = "***";
            bean.colorID = R.color.fw;
            channelList.add(bean);
        }
        pagerAdapter = new MineFocusAdapter(getSupportFragmentManager(), channelList);
        mSViewPager.setAdapter(pagerAdapter);
        mSViewPager.setCanScroll(true);
        // With only one page, swiping has nowhere to go even though scrolling is enabled.
        mSViewPager.setOffscreenPageLimit(1);
        mSViewPager.setCurrentItem(0);
    }

    @Override
    public void onItemChildClick(View view, int position, Object data, Object dataList, int action) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object data, Object dataList, int action) {

    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onInsert(Object data, int position) {

    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }




}
