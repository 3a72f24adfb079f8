/*
 * Shows a radio programme list under a player panel and routes list taps, transport buttons and
 * player callbacks to a RadioPlayerPanel that works on the playlist held by the RadioService
 * binder. After the view is bound, initViews builds the adapter, refresh layouts, touch handling
 * and player, and the list is then filled from the "radio_list" cache or, when that is empty, from
 * RadioPresenter. Three language tabs, the pull-down refresh and the date filter dialog reset
 * paging state (page, nextPage, hasMore, dateFilter, extraFilter, tabIndex) and call loadRadioList
 * again. EventBus subscribers let other screens pause playback or restore the cached list, and a
 * drag on the tab bar slides the list panel up or down by animating its top margin.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoRadioAdapter;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.activity.AnnouncerRadioActivity;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;
import com.belvalin.dongxingport.ui.receiver.RadioNoticeBarBroadcast;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.oblatec.core.fragment.ICQLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.LoginToken;
import unnamed.ProgressListener;
import unnamed.PlaybackCallback;
import unnamed.RadioPlayerPanel;
import unnamed.CacheManager;
import unnamed.BlurHelper;
import unnamed.WeiboShare;
import unnamed.WeChatShare;
import unnamed.DateSelectDialog;
import unnamed.OptionDialog;
import unnamed.RequiresPresenter;
import unnamed.NetworkUtils;
import unnamed.ToastLogger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.UserManager;
import unnamed.RadioPresenter;
import unnamed.OnItemLongClickListener;

/**
 * RadioPresenter is the type whose loadRadioList and checkRadioState this fragment calls through
 * getPresenter().
 */
@RequiresPresenter(RadioPresenter.class)
public class InfoRadioFragment extends ICQLazyFragment<RadioPresenter> implements ListChangeListener, OnItemLongClickListener, OnItemChildActionListener,ProgressListener,PlaybackCallback{
    private Unbinder unbinder;
    //标记是否有更多
    public boolean hasMore = false;
    /**
     * Set to 0 in initViews and on every tab switch.
     */
    public int page;

    public boolean refreshEnabled = true;
    /**
     * Page to request next: refreshData resets it to 1, and loadMore raises it by one only while
     * hasMore is true.
     */
    public int nextPage = 1;
    /**
     * 0, 1 and 2 stand for the lanAllBt, lanCNBt and lanVNBt tabs; a tab button reloads only when
     * its index differs from this value.
     */
    public int tabIndex = 0;
    /**
     * Copies tabIndex on a tab switch and again when an item is played, so it marks the tab the
     * playing list came from.
     */
    public int selectedTab = 0;
    /**
     * Id of the programme last opened on the announcer screen or last reported by onBuffering
     * before checkRadioState.
     */
    public int broadcastId;
    /**
     * Static, so it is shared by every instance: initViews sets it to true, and
     * onFragmentDestroyView and onDestroy set it to false.
     */
    public static boolean active = true;
    /**
     * Set in initViews so that the automatic collapse on insert code 103 runs only once per view
     * creation.
     */
    private boolean dataLoaded2;
    /**
     * Either a zero-padded year-month-day string from onProgressChanged or the filtering value
     * from onTextChanged; pull-down refresh and tab switches clear it.
     */
    public String dateFilter;
    public String extraFilter;
    public Activity activity;
    public List<RadioBean> radioList;
    public String urlId;
    public InfoRadioAdapter adapter;
    /**
     * Cache that holds the last programme list under the key "radio_list"; it is read by
     * loadCachedList and retSetData.
     */
    public CacheManager dataCache = null;
    /**
     * Tracks the latest setUserVisibleHint value so onViewCreated knows whether to load the list
     * right away.
     */
    public boolean visibleToUser;


    @BindView(R.id.rvData)
    RecyclerView rvData;
    @BindView(R.id.xRefreshViewTop)
    SmartRefreshLayout xRefreshViewTop;
    @BindView(R.id.xRefreshViewBottom)
    SmartRefreshLayout xRefreshViewBottom;
    @BindView(R.id.mSurfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.mStateIV)
    ImageView mStateIV;
    @BindView(R.id.headIV)
    ImageView headIV;
    @BindView(R.id.playStateTv)
    TextView playStateTv;
    @BindView(R.id.mSeekBar)
    SeekBar mSeekBar;
    @BindView(R.id.playedTimeTv)
    TextView playedTimeTv;
    @BindView(R.id.remainTv)
    TextView remainTv;
    @BindView(R.id.blurLL)
    LinearLayout blurLL;
    @BindView(R.id.radioNameTv)
    TextView radioNameTv;
    @BindView(R.id.radioAuthorTv)
    TextView radioAuthorTv;
    @BindView(R.id.lanAllBt)
    TextView LanAllBt;
    @BindView(R.id.lanCNBt)
    TextView lanCNBt;
    @BindView(R.id.lanVNBt)
    TextView lanVNBt;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.listLL)
    LinearLayout listLL;
    @BindView(R.id.touchTabLL)
    LinearLayout touchTabLL;
    /**
     * Built on the first filter click and reused afterwards, so its listener is set only once.
     */
    DateSelectDialog optionsDialog;
    OptionDialog shareDialog;
    /**
     * Null until initViews runs; apart from the EventBus seek-bar handler, every caller below uses
     * it without a null check and relies on the view having been created.
     */
    public RadioPlayerPanel radioPlayer = null;
    boolean loaded;
    boolean autoPlay = true;
    boolean paused = false;
    /**
     * Top of the top refresh layout and top of the list container, both refreshed on each layout
     * pass; their difference becomes panelOffset.
     */
    int topRefreshY;
    int listTopY;
    /**
     * Distance the list panel slides, fixed at the first touch on the tab bar or at the first
     * insert code 103, whichever comes first.
     */
    int panelOffset = 0;
    float touchStartY = 0;
    /**
     * Ensures panelOffset is measured only once, after layout has filled topRefreshY and listTopY.
     */
    boolean firstTouch = true;
    /**
     * False while a slide animation runs, so drags and insert events cannot start an overlapping
     * one.
     */
    boolean animationIdle = true;
    /**
     * Current panel state: an upward drag acts only when it is true, and a downward drag only when
     * it is false.
     */
    boolean panelExpanded = true;


    /**
     * Hands fragment_info_radio to the base fragment, whose onCreateView returns the view that
     * ButterKnife binds.
     */
    public InfoRadioFragment() {
        super(R.layout.fragment_info_radio, true);
    }

    /**
     * Gives outside callers the pull-down layout, for example to finish its refresh animation.
     */
    public RefreshLayout getTopRefreshLayout() {
        return xRefreshViewTop;
    }


    /**
     * Same access for the load-more layout at the bottom of the list.
     */
    public RefreshLayout getBottomRefreshLayout() {
        return xRefreshViewBottom;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, before onViewCreated calls initViews, because initViews uses every
        // bound view.
        unbinder = ButterKnife.bind(this, view);
        // Registration lets the @Subscriber methods receive posts while the view exists; onDestroy
        // removes it.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires fragment arguments; getString yields null when "url_id" is absent.
        urlId = getArguments().getString("url_id");
        showContentView();
        // initViews must come first because loadCachedList uses dataCache, adapter and
        // radioPlayer, which it creates.
        initViews();
        // Covers the case where the fragment became visible before its view existed and
        // setUserVisibleHint could not load the list.
        if (visibleToUser)
        {
            loadCachedList();
        }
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
        active =false;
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
        // Unregisters before unbinding so that no event handler runs against views that unbind has
        // cleared.
        super.onDestroy();
        active=false;
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Switches the notice bar to the background source tag, the counterpart of the
        // "from_radio_fragment" tag set while the fragment is shown.
        RadioNoticeBarBroadcast.sourceTag ="from_radio_bakcground";
        // Stops the panel's timers and puts the service back in play mode 0, the same mode
        // retSetData sets.
        radioPlayer.releaseTimers();
        RadioService.getInstance().getBinder().setPlayMode(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is reloaded from the cache or the
        // network, and notice bar events are tagged as coming from this fragment.
        if (isVisibleToUser == true) {
            this.visibleToUser=isVisibleToUser;

            // getActivity() is null before attach; in that case onViewCreated does the loading
            // through visibleToUser.
            if(getActivity() != null)
            {
               loadCachedList();
            }

            RadioNoticeBarBroadcast.sourceTag ="from_radio_fragment";

        }
        else
        {
            this.visibleToUser=false;
        }
    }

    /**
     * The trailing comment on each case names the view that case handles.
     */
    @OnClick({R.id.searchIV, R.id.footprintIV, R.id.shareIV, R.id.radioAuthorTv, R.id.previousIV, R.id.mStateIV, R.id.nextIV, R.id.lanAllBt, R.id.lanCNBt, R.id.lanVNBt, R.id.filterIV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.k5://searchIV
                // searchType 1000 tells InfoSearchActivity which kind of search to open; the
                // fade-out transition replaces the default one.
                startActivity(new Intent(getActivity(), InfoSearchActivity.class).putExtra("searchType", 1000));
                getActivity().overridePendingTransition(0, R.anim.fade_out);
                break;
            case R.id.k4://footprintIV
                // Footprints require a logged-in user; without user info the login screen opens
                // instead.
                if(UserManager.getInstance().getUserInfo() ==null)
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                }
                else {
                    startActivity(new Intent(getActivity(), MyFootprintActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                }
                break;
            case R.id.j0://radioAuthorTv
                // The remaining playback and share actions all use this same guard so that a
                // missing service, an empty playlist or none of it loaded (index -1) ends the click
                // before the list is indexed.
                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0 || RadioService.getInstance().getBinder().getCurrentIndex()<0 )
                {
                    return;
                }

                // The guard above only ensures the index is non-negative and the list is non-empty
                // before it is used to read the playlist.
                int pos  = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean tmpRadio  = (RadioBean) RadioService.getInstance().getBinder().getPlayList().get(pos);
                if(tmpRadio!=null)
                {
                    broadcastId = tmpRadio.id;
                    // The announcer screen gets the programme id, announcer id, announcer full
                    // name and this fragment as its source.
                    startActivity(new Intent(getActivity(), AnnouncerRadioActivity.class).putExtra("broadcastID",broadcastId).putExtra("announcerID",tmpRadio.announcer_id).putExtra("author",tmpRadio.announcer.full_name).putExtra("from","radio_fragment"));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                }
                break;
            case R.id.j_://lanAllBt



                // The offline check comes before any selection change, so a failed tap leaves the
                // tab highlight and the list untouched.
                if(!NetworkUtils.isBackgroundDataEnabled(getActivity()))
                {
                    ToastLogger.show((Context) getActivity(), activity.getString(R.string.network_unavailable));
                    return;
                }


                // Both branches leave All selected and highlighted and the other two unselected,
                // whatever state the tab had before.
                if (LanAllBt.isSelected()) {
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    LanAllBt.setSelected(true);
                    lanCNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanCNBt.setSelected(false);
                    lanVNBt.setSelected(false);
                    lanVNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                } else {
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    LanAllBt.setSelected(true);
                    lanCNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanCNBt.setSelected(false);
                    lanVNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanVNBt.setSelected(false);
                }
                // Reloads only on a real change: the service playlist is cleared and the adapter
                // notified so the old tab's items disappear, the progress bar stays until insert
                // code 100 hides it, and page 0 with hasMore true restarts paging.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    selectedTab = tabIndex;
                    mProgressBar.setVisibility(View.VISIBLE);
                    RadioService.getInstance().getBinder().getPlayList().clear();
                    adapter.notifyDataSetChanged();
                    page = 0;
                    hasMore = true;
                    dateFilter = "";
                    // Select mode is off for the All and CN tabs and on for the VN tab.
                    adapter.setSelectMode(false);
                    //请求下一个频道的数据
                    if (NetworkUtils.isBackgroundDataEnabled(getActivity())) {
                        // A second network check: refreshData runs only while background data is
                        // still enabled.
                        refreshData(null);
                    }

                }

                break;
            case R.id.ja://lanCNBt

                if(!NetworkUtils.isBackgroundDataEnabled(getActivity()))
                {
                    ToastLogger.show((Context) getActivity(), activity.getString(R.string.network_unavailable));
                    return;
                }

                // Both branches select and highlight CN and deselect the other two; the first
                // branch resets All's text colour twice and leaves VN's colour as it was.
                if (lanCNBt.isSelected()) {
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    LanAllBt.setSelected(false);
                    lanCNBt.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    lanCNBt.setSelected(true);
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanVNBt.setSelected(false);
                } else {
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    LanAllBt.setSelected(false);
                    lanCNBt.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    lanCNBt.setSelected(true);
                    lanVNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanVNBt.setSelected(false);
                }
                if (tabIndex != 1) {
                    tabIndex = 1;
                    selectedTab = tabIndex;
                    mProgressBar.setVisibility(View.VISIBLE);
                    RadioService.getInstance().getBinder().getPlayList().clear();
                    adapter.notifyDataSetChanged();
                    page = 0;
                    hasMore = true;
                    dateFilter = "";
                    adapter.setSelectMode(false);
                    //请求下一个频道的数据
                    if (NetworkUtils.isBackgroundDataEnabled(getActivity())) {
                        refreshData(null);
                    }
                }
                break;
            case R.id.jd://lanVNBt

                if(!NetworkUtils.isBackgroundDataEnabled(getActivity()))
                {
                    ToastLogger.show((Context) getActivity(), activity.getString(R.string.network_unavailable));
                    return;
                }

                // Both branches end with only VN selected and highlighted, because the first
                // branch sets VN off and then on again.
                if (lanVNBt.isSelected()) {
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    LanAllBt.setSelected(false);
                    lanVNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanVNBt.setSelected(false);
                    lanVNBt.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    lanVNBt.setSelected(true);
                } else {
                    LanAllBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    LanAllBt.setSelected(false);
                    lanCNBt.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    lanCNBt.setSelected(false);
                    lanVNBt.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    lanVNBt.setSelected(true);
                }
                if (tabIndex != 2) {
                    tabIndex = 2;
                    selectedTab = tabIndex;
                    mProgressBar.setVisibility(View.VISIBLE);
                    RadioService.getInstance().getBinder().getPlayList().clear();
                    adapter.notifyDataSetChanged();
                    page = 0;
                    hasMore = true;
                    dateFilter = "";
                    adapter.setSelectMode(true);
                    //请求下一个频道的数据
                    if (NetworkUtils.isBackgroundDataEnabled(getActivity())) {
                        refreshData(null);
                    }
                }
                break;
            case R.id.jn://previousIV
                // These transport guards require a non-empty playlist but not a valid current
                // index; the panel decides which programme comes next.
                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0)
                {
                    return;
                }
                radioPlayer.playPrevious();
                break;
            case R.id.jo://mStateIV
                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0)
                {
                    return;
                }
                radioPlayer.togglePlayback();
                break;
            case R.id.jq://nextIV
                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0)
                {
                    return;
                }
                radioPlayer.playNext();
                break;
            case R.id.je://shareIV
                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0)
                {
                    return;
                }
                // The share dialog is built once with the share layout; the destination chosen in
                // it comes back to onItemLongClick with codes 1000 to 1003.
                if (shareDialog == null) {
                    shareDialog = new OptionDialog(getActivity(), R.layout.dialog_share, 101);
                    // 设置监听器
                    shareDialog.setListener(this);
                }
                shareDialog.show();
                // The title is set after show(), each time the dialog opens.
                shareDialog.getTitleView().setText(getString(R.string.share_to));
                break;
            case R.id.jf://filterIV
                // Built lazily and reused, so a second filter click shows the same dialog
                // instance.
                if (optionsDialog == null) {
                    optionsDialog = new DateSelectDialog(getActivity(), R.layout.dialog_radio_filter);
                    optionsDialog.setListener(this);
                }
                optionsDialog.showDialog();
                break;
            default:
                break;
        }
    }



    @Override
    public void onProgressChanged(int year,int month,int day) {
        String tmpS =month+"";
        if(month <10)
        {
            tmpS ="0"+month;
        }

        String tmpD =day+"";
        if(day <10)
        {
            tmpD ="0"+day;
        }

        dateFilter = year + "-" + tmpS+"-"+tmpD;
    }


    @Override
    public void onTextChanged(String filtering, String value) {
        dateFilter = filtering;
        extraFilter = value;
        refreshData(null);

    }


    /**
     * 分享对话框中选中的result
     */
    @Override
    public void onItemLongClick(OptionDialog bottomSheetDialog, View itemView, Object data, int itemPosition) {
        switch (itemPosition) {
            case 1000:
                ToastLogger.show((Context) getActivity(), "百姓圈：未开放......");
                break;
            case 1001:
                // Sharing needs both user info and a non-empty auth token; otherwise the login
                // screen opens and nothing is shared.
                if(UserManager.getInstance().getUserInfo() ==null || LoginToken.authToken ==null || LoginToken.authToken.equals(""))
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                    return;
                }

                // Same playlist and index guard as the player buttons, plus a second user check,
                // before the current programme is read.
                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0 || RadioService.getInstance().getBinder().getCurrentIndex()<0 || UserManager.getInstance().getUserInfo() ==null)
                {
                    return;
                }


                String name = UserManager.getInstance().getUserInfo().nickname;
                // A null nickname becomes empty, so the text reads "@ " followed by the
                // share_radio_text string.
                if(name ==null || name.equals(""))
                {
                    name ="";
                }

                int pos  = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean tmpRadio  = (RadioBean) RadioService.getInstance().getBinder().getPlayList().get(pos);
                // Shares the programme's share_link and title, the @name text and the announcer
                // avatar URL as the image.
                WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 0, tmpRadio.share_link, tmpRadio.title, "@" + name + " " + getString(R.string.share_radio_text), tmpRadio.announcer.avatar);
                break;
            case 1002:
                if(UserManager.getInstance().getUserInfo() ==null || LoginToken.authToken ==null || LoginToken.authToken.equals(""))
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                    return;
                }

                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0 || RadioService.getInstance().getBinder().getCurrentIndex()<0 || UserManager.getInstance().getUserInfo() ==null)
                {
                    return;
                }

                int pos2  = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean tmpRadio2  = (RadioBean) RadioService.getInstance().getBinder().getPlayList().get(pos2);
                // Unlike 1001 and 1003, this share sends an empty description.
                WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 1, tmpRadio2.share_link, tmpRadio2.title, "", tmpRadio2.announcer.avatar);
                break;
            case 1003:
                if(UserManager.getInstance().getUserInfo() ==null || LoginToken.authToken ==null || LoginToken.authToken.equals(""))
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                    return;
                }

                if(RadioService.getInstance() ==null || RadioService.getInstance().getBinder() ==null || RadioService.getInstance().getBinder().getPlayList()==null || RadioService.getInstance().getBinder().getPlayList().size()<=0 || RadioService.getInstance().getBinder().getCurrentIndex()<0 || UserManager.getInstance().getUserInfo() ==null)
                {
                    return;
                }

                String name2 = UserManager.getInstance().getUserInfo().nickname;
                if(name2 ==null || name2.equals(""))
                {
                    name2 ="";
                }

                int pos3  = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean tmpRadio3  = (RadioBean) RadioService.getInstance().getBinder().getPlayList().get(pos3);
                // Shares the same link, title, text and avatar as 1001, but through WeiboShare.
                WeiboShare.getInstance().shareWebpage(getActivity(), tmpRadio3.share_link,tmpRadio3.title, "@" + name2 + " " + getString(R.string.share_radio_text), tmpRadio3.announcer.avatar);
                break;
        }
    }


    @Override
    public void onItemChildClick(View itemView, int itemPosition, Object parent, Object data, int position) {


        // The offline check comes first, so no tap opens a screen or plays anything while
        // background data is disabled.
        if(!NetworkUtils.isBackgroundDataEnabled(getActivity()))
        {
            ToastLogger.show((Context) getActivity(), activity.getString(R.string.network_unavailable));
            return;
        }


        RadioBean radioBean = (RadioBean) data;



        // Code 1000 opens the announcer's screen and returns before playback; any other code plays
        // the row at itemPosition.
        switch (position) {
            case 1000:
                /**
                 * 打开主持人电台列表
                 */
                broadcastId = radioBean.id;
                startActivity(new Intent(getActivity(), AnnouncerRadioActivity.class).putExtra("broadcastID",broadcastId).putExtra("announcerID",radioBean.announcer_id).putExtra("author",radioBean.announcer.full_name).putExtra("from","radio_fragment"));
                getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
                return;
            default:
                break;
        }
        radioPlayer.onItemSelected(itemPosition);
        // Records the current tab as the tab the playing list came from.
        selectedTab = tabIndex;
    }


    @Override
    public void onItemChildLongClick(View itemView, int itemPosition, Object parent, Object data, int position) {
        ToastLogger.show((Context) getActivity(), "未开放..");
    }


    @Override
    public void onStop2() {
        radioPlayer.onPlaybackComplete();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the network_unavailable toasts, which read their string from this reference.
        this.activity = activity;
    }


    @Override
    public void onBuffering(int progress) {
        radioPlayer.startProgressTimer();
        // A programme of an earlier list finished loading: none of this list is loaded to show.
        if (radioPlayer.currentIndex < 0) {
            return;
        }
        // Passes the reported value to the panel as the duration, then stores the playing
        // programme's id so the presenter can check its state.
        radioPlayer.onDurationReady(progress);
        broadcastId = adapter.getData().get(radioPlayer.currentIndex).id;
        getPresenter().checkRadioState();

    }

    @Override
    public void onPrepared() {
        // Toggles rather than starts, so the panel's own state decides whether a prepared stream
        // begins playing.
        radioPlayer.togglePlayback();

    }

    @Override
    public void onCompletion() {
        // Completion stops playback in the panel; it does not advance to the next item.
        radioPlayer.stopPlayback();

    }

    @Override
    public void onPlayStart() {
        // Start of playback shows the panel's loading state.
        radioPlayer.postLoading();
    }

    @Override
    public void onPlayError() {
        // A playback error makes the panel move to the previous programme.
        radioPlayer.playPrevious();
    }

    @Override
    public void onProgress(int position) {
        // Each onProgress call moves the panel to the next programme through playNext.
        radioPlayer.playNext();

    }
    //电台更新信息

    @Subscriber(tag="update_seekbar_secondary_progress")
    public void updateSeekbarSecondaryProgress(Object uniData)
    {
        // The payload's text must be an integer, or parseInt throws NumberFormatException.
        int uniPosition = Integer.parseInt(uniData.toString());

        // Events can arrive after onCreateView registers and before initViews creates the panel,
        // hence the null check.
        if(radioPlayer != null) {
            radioPlayer.progressBar.setSecondaryProgress(uniPosition);
        }
    }
    @Subscriber(tag="back_annoucer_radio_activity")
    public void retSetData(Object uniData) {
        //赋值操作
        ArrayList<RadioBean> radioList = (ArrayList<RadioBean>)dataCache.getAsObject("radio_list");
        RadioService.getInstance().getBinder().setPlayList(radioList);
        radioPlayer.playIndex(radioPlayer.currentIndex);
        RadioService.getInstance().getBinder().setPlayMode(0);

        RadioNoticeBarBroadcast.sourceTag ="from_radio_fragment";
        MainActivity.getInstance().radioNoticeReceiver.setController(this);

    }

    @Subscriber(tag = "radio_fragment_pause")
    public void radioFragmentPause(Object uniData)
    {
            // Only switches the panel to its paused look; radioFragmentPause_2 is the event that
            // pauses playback itself.
            radioPlayer.showPausedUi();
    }

    @Subscriber(tag = "radio_fragment_pause_2")
    public void radioFragmentPause_2(Object uniData)
    {
        radioPlayer.pausePlayback();
    }




    private String getTodayDate()
    {

        //当前日期
        Calendar ca = Calendar.getInstance();
        int year =ca.get(Calendar.YEAR);
        int month= ca.get(Calendar.MONTH)+1;
        int day =ca.get(Calendar.DAY_OF_MONTH);
        int hour =ca.get(Calendar.HOUR_OF_DAY);
        int minute =ca.get(Calendar.MINUTE);
        int second =ca.get(Calendar.SECOND);

        String date = year+"-"+month+"-"+day;
        return date;
    }

    private void initViews() {

        //模糊背景
        Bitmap src = ((BitmapDrawable)getResources().getDrawable(R.mipmap.radio_bg)).getBitmap();
        BlurHelper blurUtil = new BlurHelper();
        Bitmap tmpBitmap = blurUtil.blur( getActivity(),src,25f);

        BitmapDrawable bm = new BitmapDrawable(tmpBitmap);
        blurLL.setBackground(bm);

        // All is the default tab, matching tabIndex 0 set further down.
        LanAllBt.setSelected(true);
        lanCNBt.setSelected(false);
        lanVNBt.setSelected(false);




        // The adapter receives this fragment as its listener, so item taps reach onItemChildClick.
        adapter = new InfoRadioAdapter(rvData, getActivity(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(mLayoutManager);
        rvData.setAdapter(adapter);

        // 顶部刷新
        xRefreshViewTop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dateFilter="";
                refreshData(refreshLayout);
            }
        });
        // 加载更多
        xRefreshViewBottom.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore(refreshLayout);
            }
        });
        // 设置是否可以上拉或下拉
        xRefreshViewTop.setEnableLoadMore(false);
        xRefreshViewTop.setEnableRefresh(true);
        xRefreshViewBottom.setEnableLoadMore(true);
        xRefreshViewBottom.setEnableRefresh(false);

        // Leaves 100 px of space under the last row.
        rvData.setPadding(0, 0, 0, 100);

        // These listeners run on every layout pass and keep both tops current; the null checks
        // cover passes after ButterKnife unbinding has cleared the fields.
        xRefreshViewTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(xRefreshViewTop != null) {
                    topRefreshY = xRefreshViewTop.getTop();
                }
            }
        });

        listLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(listLL != null) {
                    listTopY = listLL.getTop();
                }
            }
        });

        // The empty click listener makes the tab bar clickable, so it keeps receiving ACTION_MOVE
        // even though onTouch returns false.
        touchTabLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        touchTabLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motion) {
                switch (motion.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press stores its start point, and the first press also fixes
                        // panelOffset from the measured tops.
                        touchStartY = motion.getRawY();
                        if(firstTouch == true)
                        {
                            firstTouch = false;
                            panelOffset = listTopY - topRefreshY;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Compares the move against the press point: upward collapses, downward
                        // expands, and each needs the opposite state and an idle animator, so a
                        // drag starts at most one slide.
                        if(motion.getRawY() < touchStartY) {
                            // 判断当前状态是否展开，如果是, 收起布局
                            if(panelExpanded == true && animationIdle == true) {
                                panelExpanded = false;
                                // Example: listTopY 600 and topRefreshY 200 give panelOffset 400;
                                // collapsing animates 0 to 385, expanding animates 400 to 0.
                                animatePanel(0, panelOffset - 15, true);
                            }
                        }
                        else if(motion.getRawY() > touchStartY) {
                            //判断当前状态是否是已收起
                            if(panelExpanded == false && animationIdle == true) {
                                panelExpanded = true;
                                animatePanel(panelOffset, 0, false);
                            }
                        }
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling as well.
                return false;
            }
        });

        //初始化播放器
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Each new surface becomes the player's display, and reset() returns the player to
                // its idle state.
                RadioService.getInstance().getBinder().getMediaPlayer().setDisplay(mSurfaceView.getHolder());
                RadioService.getInstance().getBinder().getMediaPlayer().reset();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        // Resets the paging, tab and collapse state, reopens the cache and clears both filters
        // before the first load.
        page = 0;
        tabIndex = 0;
        selectedTab = tabIndex;
        dataLoaded2 = true;
        active = true;
        dataCache = CacheManager.get(getActivity());
        dateFilter = "";
        extraFilter = "";
        radioList = new ArrayList<>();
        ((MainActivity)getActivity()).radioNoticeReceiver.setController(this);
        RadioNoticeBarBroadcast.sourceTag ="from_radio_fragment";
        //实例化播放器
        radioPlayer = new RadioPlayerPanel(getActivity(),adapter,rvData,headIV,mStateIV,playStateTv,mSeekBar,playedTimeTv,remainTv,blurLL,radioNameTv,radioAuthorTv);
        radioPlayer.initHandlers();
        radioPlayer.refreshStatus();
    }

    private void animatePanel(int start, int end, final boolean isExpand) {
        // Runs from start to end over 300 ms at a constant rate; each frame sets the list's top
        // margin to minus the current value, so larger values pull the list further up.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // Both branches build the same params, so the direction comes only from the start
                // and end values.
                if(isExpand == true) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0,-value,0,0);
                    listLL.setLayoutParams(layoutParams);
                }
                else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0,-value,0,0);
                    listLL.setLayoutParams(layoutParams);
                }

            }
        });
        // animationIdle stays false from start to end, which blocks new slides while this one
        // runs.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                animationIdle = true;
            }
        });
        valueAnimator.start();
    }

    private void loadCachedList()
    {
        List<RadioBean> radioList = (ArrayList<RadioBean>)dataCache.getAsObject("radio_list");

        // The seek listener is bound in both cases, before any list is set.
        radioPlayer.bindSeekListener();
        if(radioList !=null && radioList.size() >0)
        {
            radioPlayer.setPlaylist(radioList);
            adapter.setData(radioList);
            // Sets the same list as the panel's playlist and the adapter data, then lines the
            // panel's current item up with it.
            radioPlayer.syncCurrentItem();
        }
        else
        {
            refreshData(null);
        }
    }

    @Override
    public void onAdd(Object entity) {

    }

    @Override
    public void onInsert(Object entity, int position) {
        if (position == 101) {
        }
        else if(position==100)
        {
            mProgressBar.setVisibility(View.GONE);
        }
        else
        {
            if(position==103)
            {
                // The one-time collapse measures panelOffset if no touch has done so yet, then
                // runs the same slide as an upward drag.
                if(dataLoaded2)
                {
                    dataLoaded2=false;

                    if(firstTouch == true)
                    {
                        firstTouch = false;
                        panelOffset = listTopY - topRefreshY;
                    }
                    if(panelExpanded == true && animationIdle == true) {
                        panelExpanded = false;
                        animatePanel(0, panelOffset - 15, true);
                    }
                }

            }
        }

    }


    @Override
    public void onUpdate(Object entity, int position) {
        if (position == 200) {
            xRefreshViewTop.setEnableLoadMore(false);
            xRefreshViewTop.setEnableRefresh(false);
            xRefreshViewBottom.setEnableLoadMore(false);
            xRefreshViewBottom.setEnableRefresh(false);
        }
    }

    private void requestData(boolean refreshing) {
        // The flag tells the presenter whether this is a fresh load (true) or a next-page load
        // (false).
        getPresenter().loadRadioList(refreshing);
    }


    public void refreshData(RefreshLayout refreshlayout) {
        // Always restarts from page 1.
        nextPage = 1;
        requestData(true);

    }

    public void loadMore(RefreshLayout refreshlayout) {
        // Example: nextPage 1 with hasMore true requests page 2; with hasMore false it asks for
        // page 1 again with the load-more flag.
        if (hasMore)
            nextPage++;
        requestData(false);
    }


    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onSeekTo(int position) {

    }
}
