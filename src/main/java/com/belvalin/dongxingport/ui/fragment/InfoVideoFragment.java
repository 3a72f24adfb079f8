/*
 * Drives a lazily loaded screen that shows a vertical list of video news items with
 * pull-to-refresh, load-more and auto-play. On first show, rows come from the cached "video_list"
 * list; if that is absent, VideoPresenter.loadVideoList is called. Row taps, dialog choices and
 * list clicks store the row index in the shared position field, and set informationId or originId,
 * before calling argument-less presenter methods. Presenter results arrive in onInsert and
 * EventBus messages arrive in flushVideoItem; both patch the row at position and, on page 1 only,
 * rewrite the cache. Playback is started by clicking a row player's start button from layout and
 * attach listeners, and pauseVideo stops it before refreshes, navigation and hiding.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoVideoFragmentAdapter;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;
import com.belvalin.dongxingport.ui.activity.VideoDetailActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.VideoPresenter;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * The presenter named here matches the generic parameter, and getPresenter() is called for list
 * loading, sharing, praising and collecting.
 */
@RequiresPresenter(VideoPresenter.class)
public class InfoVideoFragment extends ICQLazyFragment<VideoPresenter> implements ListChangeListener, OnItemChildActionListener, OnItemLongClickListener, VideoClickListener {

    /**
     * Filled only by loadCachedData with the cached rows, so it stays empty when data comes from
     * the network; its emptiness gates cache loading and the first-video auto-play.
     */
    public List<NewsBean> dataList = new ArrayList<NewsBean>();
    public InfoVideoFragmentAdapter adapter;
    /**
     * Read only in onLoadMore: while false the page number is not advanced, so the same page is
     * requested again.
     */
    public boolean hasMore = false;
    public boolean pullEnabled = true;
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    /**
     * Assigned in onViewCreated; stores the first page under "video_list" and the wheel list under
     * "videos_wheels_list".
     */
    public CacheManager cache = null;
    /**
     * originId is set just before shareVideo, and informationId before praiseVideo, collectVideo
     * and cancelVideo, since those calls take no arguments.
     */
    public String originId;
    public String informationId;
    public String urlId;
    /**
     * Starts at 1 and returns to 1 on refresh; cache rewrites and the first-video auto-play only
     * happen while it is 1, so only the first page is mirrored.
     */
    public int pageNo = 1;
    public int listType;

    public RefreshLayout getRefreshView() {
        return xRefreshView;
    }

    /**
     * Built on the first action 100 and reused; it reports choices back through onItemLongClick
     * because this fragment is its listener.
     */
    OptionDialog actionDialog;

    private Unbinder unbinder;


    public InfoVideoFragment() {
        super(R.layout.dn, true);
    }

    @Override
    public void onAdd(Object data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires fragment arguments to be set, because a null getArguments() would throw here.
        urlId = getArguments().getString("url_id");
        cache = CacheManager.getInstance(getActivity());
        listType = 1;
        showContentView();
        // setupViews must run before any cache load, since loadCachedData hands the cached list to
        // the adapter it creates.
        setupViews();

        // Loads only if the list is empty and the page is already visible; otherwise
        // setUserVisibleHint loads when the page is shown.
        if ((dataList == null || dataList.size() <= 0)
                && visibleToUser) {
            loadCachedData();
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Set by the comment-count event; clickVideoIndex drops exactly one callback while it is true
     * and then clears it.
     */
    boolean ignoreNextIndexClick;

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Relies on setupViews having created sensorManager and sensorListener; the listener is
        // unregistered again in onFragmentPause, so it is only active while resumed.
        Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, s, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onFragmentDestroyView() {
        super.onFragmentDestroyView();
        // Pairs with the registration in onCreateView so a destroyed view gets no more bus events.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        pauseVideo();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        sensorManager.unregisterListener(sensorListener);
        // Releases every player of the video library, not just the row at position.
        JCVideoPlayer.releaseAllVideos();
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

    /**
     * False at first and after a pull-to-refresh; any child detaching sets it true, and only then
     * may attaching rows start playing.
     */
    boolean autoPlayEnabled;
    /**
     * Set on refresh and before a network load, cleared by any scroll; while true neither attach
     * nor detach starts playback.
     */
    boolean autoPlayPaused; // 意外停止自动播放视频需要的标志
    /**
     * Mirrors the latest visibility hint and gates both the initial load and the first-video
     * auto-play.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // 对用户可见
            this.visibleToUser = isVisibleToUser;
            if ((dataList == null || dataList.size() <= 0)
                    && getActivity() != null) {
                loadCachedData();
            }
        } else { // 对用户不可见
            this.visibleToUser = false;
            pauseVideo();
        }
    }

    @OnClick({R.id.k5, R.id.k4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.k5:
                pauseVideo();
                startActivity(new Intent(getActivity(), InfoSearchActivity.class));
                getActivity().overridePendingTransition(0, R.anim.o);
                break;
            case R.id.k4:
                pauseVideo();
                if (AccountRequests.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    startActivity(new Intent(getActivity(), MyFootprintActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Index of the row last acted on; set by onItemChildClick and clickVideoIndex, reset to 0 by
     * autoPlayFirstVideo, and read later by the dialog handler, onInsert, the bus handlers and
     * pauseVideo, which all assume it still names the same row.
     */
    private int position;

    @Override
    public void onItemChildClick(View view, int position, Object model, Object tag, int action) {
        if (!NetworkUtils.isBackgroundDataEnabled(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.nn));
        } else {

            this.position = position;
            if (action == 100) {
                if (actionDialog == null) {
                    // init dialog
                    actionDialog = new OptionDialog(getActivity(), R.layout.cv, 100);
                    actionDialog.setListener(this);
                }
                actionDialog.show();
                // 设置标题
                actionDialog.getTitleView().setText(getString(R.string.cw));
                // The dialog labels are set from the row's is_follow and is_support after show(),
                // then redrawn so they match the current row.
                actionDialog.setLeftLabelState(adapter.getItem(position).is_follow);
                actionDialog.setRightLabelState(adapter.getItem(position).is_support);
                actionDialog.refreshLeftLabel();
                actionDialog.refreshRightLabel();
            } else if (action == 101) {

                // findViewByPosition only finds rows that are laid out; the player's measured
                // height is passed on as "video_H".
                JCVideoPlayerStandard jcVideoPlayerStandard = rvData.getLayoutManager().findViewByPosition(position).findViewById(R.id.jz);
                // 评论列表
                informationId = "" + adapter.getItem(this.position).id;
                startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                        .putExtra("informationID", informationId)
                        .putExtra("readNum", adapter.getItem(this.position).read_num)
                        .putExtra("readNum", adapter.getItem(this.position).read_num)
                        .putExtra("commentNum", adapter.getItem(this.position).commentNum)
                        .putExtra("supportNum", adapter.getItem(this.position).support_num)
                        .putExtra("isSupport", adapter.getItem(this.position).is_support)
                        .putExtra("video_thumb", adapter.getItem(this.position).video_cover_img)
                        .putExtra("video_url", adapter.getItem(this.position).link)
                        .putExtra("share_link", adapter.getItem(this.position).share_link)
                        .putExtra("title", adapter.getItem(this.position).title)
                        .putExtra("video_H", jcVideoPlayerStandard.getHeight())
                        .putExtra("uiType", "from_video_list"));
                getActivity().overridePendingTransition(R.anim.y, 0);


            } else if (action == 102) {

                JCVideoPlayerStandard jcVideoPlayerStandard = rvData.getLayoutManager().findViewByPosition(position).findViewById(R.id.jz);
                // 评论列表
                informationId = "" + adapter.getItem(this.position).id;
                startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                        .putExtra("informationID", informationId)
                        .putExtra("readNum", adapter.getItem(this.position).read_num)
                        .putExtra("readNum", adapter.getItem(this.position).read_num)
                        .putExtra("commentNum", adapter.getItem(this.position).commentNum)
                        .putExtra("supportNum", adapter.getItem(this.position).support_num)
                        .putExtra("isSupport", adapter.getItem(this.position).is_support)
                        .putExtra("video_thumb", adapter.getItem(this.position).video_cover_img)
                        .putExtra("video_url", adapter.getItem(this.position).link)
                        .putExtra("share_link", adapter.getItem(this.position).share_link)
                        .putExtra("title", adapter.getItem(this.position).title)
                        .putExtra("video_H", jcVideoPlayerStandard.getHeight())
                        .putExtra("uiType", "from_video_list"));
                getActivity().overridePendingTransition(R.anim.y, 0);

            }
        }
    }

    @Override
    public void onItemChildLongClick(View view, int position, Object model, Object tag, int action) {
    }

    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object model, int action) {

        switch (action) {
            case 1000:
                ToastUtil.showToast(getActivity(), "百姓圈：未开放......");
                break;
            case 1001:
                // 判断是否登录
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    return;
                } else {
                    if (dataList != null && dataList.size() > 0 && AccountRequests.getInstance().getUserInfo() != null) {
                        String nick = AccountRequests.getInstance().getUserInfo().nickname;
                        // A missing nickname becomes empty, so the description reads "@ " followed
                        // by string kx.
                        if (nick == null || nick.equals("")) {
                            nick = "";
                        }
                        NewsBean bean = (NewsBean) adapter.getItem(position);
                        // The second argument is 0 here and 1 in case 1002, which also sends an
                        // empty description.
                        WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 0, bean.share_link, bean.title, "@" + nick + " " + getString(R.string.kx), bean.video_cover_img);
                    } else {
                        return;
                    }
                }
                break;
            case 1002:
                // 判断是否登录
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    return;
                } else {
                    if (dataList != null && dataList.size() > 0) {
                        NewsBean bean = (NewsBean) adapter.getItem(position);
                        WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 1, bean.share_link, bean.title, "", bean.video_cover_img);
                    } else {
                        return;
                    }
                }
                break;
            case 1003:
                // 判断是否登录
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    return;
                } else {
                    if (dataList != null && dataList.size() > 0 && AccountRequests.getInstance().getUserInfo() != null) {

                        String nick = AccountRequests.getInstance().getUserInfo().nickname;
                        if (nick == null || nick.equals("")) {
                            nick = "";
                        }
                        NewsBean bean = (NewsBean) adapter.getItem(position);
                        WeiboShare.getInstance().shareWebpage(getActivity(), bean.share_link, bean.title, "@" + nick + " " + getString(R.string.kx), bean.video_cover_img);
                    } else {
                        return;
                    }
                }
                break;
            case 1004:
                // Stored as a string for the argument-less shareVideo call.
                originId = "" + adapter.getItem(position).origin_id;
                getPresenter().shareVideo();
                break;
            case 1005:
                informationId = "" + adapter.getItem(position).id;
                getPresenter().praiseVideo();
                break;
            default:
                break;
        }
    }


    @Override
    public void onInsert(Object data, int type) {

        if (type == 101 || type == 100) {

        } else if (type == 102) {
            // “点赞”状态更新到视频列表数据
            if (adapter.getData().get(position).support_num == null) {
                adapter.getData().get(position).support_num = 0;
            }
            if (adapter.getData().get(position).is_support == 1) {
                ToastUtil.showToast(getActivity(), getString(R.string.bi));
                adapter.getData().get(position).is_support = 0;
                adapter.getData().get(position).support_num = adapter.getData().get(position).support_num - 1;
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.na));
                adapter.getData().get(position).is_support = 1;
                adapter.getData().get(position).support_num = adapter.getData().get(position).support_num + 1;
            }
            if (pageNo == 1) {
                // The old entry is removed before the updated adapter rows are written, and only
                // on page 1.
                cache.remove("video_list");
                cache.putList("video_list", (ArrayList<NewsBean>) adapter.getData());
            }
        } else if (type == 103) {
            // The toast shows the text of the presenter's data before the follow flag is flipped.
            ToastUtil.showToast(getActivity(), data.toString());
            if (adapter.getData().get(position).is_follow == 1) {
                adapter.getData().get(position).is_follow = 0;
            } else {
                adapter.getData().get(position).is_follow = 1;
            }
            if (pageNo == 1) {
                cache.remove("video_list");
                cache.putList("video_list", (ArrayList<NewsBean>) adapter.getData());
            }
        } else if (type == 104) {
            List wheelsBean = (ArrayList) data;
            // With at least two items the last is prepended and then the item now at index 1 (the
            // original first) appended, e.g. [A,B,C] becomes [C,A,B,C,A]; the list is changed in
            // place.
            if (wheelsBean.size() >= 2) {
                wheelsBean.add(0, wheelsBean.get(wheelsBean.size() - 1));
                wheelsBean.add(wheelsBean.get(1));
            }
            cache.remove("videos_wheels_list");
            cache.putList("videos_wheels_list", (ArrayList) wheelsBean);
        }
    }

    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    private boolean layoutDone;

    @Override
    public void onUpdate(Object data, int type) {
    }

    @Override
    public void onRemoveAt(int i) {
    }

    /**
     * Starts at -1 so the first click on any row counts as new.
     */
    int lastPosition = -1;
    @Override
    public void clickVideoIndex(int index, Object data, int clickState) {

        if (ignoreNextIndexClick) {
            ignoreNextIndexClick = false;
            return;
        }
        position = index;
        if (lastPosition != position) { // 当前前后播放的position不一样的时候才处理
            lastPosition = position;
            informationId = "" + adapter.getItem(position).id;
            getPresenter().collectVideo();
            // 判断token是否存在
            if (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("")) {
                getPresenter().cancelVideo();
            }
        }
    }


    @Subscriber(tag = "go_to_video_and_pause_radio")
    public void pauseRadio(Object msg) {
        // 播放视频就停止电台
        Intent intent = new Intent();
        intent.setAction("audio_listener_action");
        intent.putExtra("audio_action_key", -2);
        getActivity().sendBroadcast(intent);
    }

    @Subscriber(tag = "flush_video_list_item")
    public void flushVideoItem(Object msg) {
        if (msg != null) {
            String str = msg.toString();
            // 视频评论列表的点赞状态回馈给视频列表

                if (str.equals("key_video_comment")) {
                    // Makes clickVideoIndex drop its next callback once.
                    ignoreNextIndexClick = true; // 忽略下一次视频点击回调
                    adapter.getData().get(position).commentNum =
                            adapter.getData().get(position).commentNum + 1;
                    adapter.notifyItemChanged(position); // 更新当前的item
                    if (pageNo == 1) {
                        cache.remove("video_list");
                        cache.putList("video_list", (ArrayList<NewsBean>) adapter.getData());
                    }
                } else if (str.equals("key_video_comment_thumb_up_OK")) {
                    ToastUtil.showToast(getActivity(), getString(R.string.na));
                    adapter.getData().get(position).is_support = 1;
                    adapter.getData().get(position).support_num =
                            adapter.getData().get(position).support_num + 1;
                    if (pageNo == 1) {
                        cache.remove("video_list");
                        cache.putList("video_list", (ArrayList<NewsBean>) adapter.getData());
                    }
                } else if (str.equals("key_video_comment_thumb_up_cancel")) { // 原来点了赞，现在取消
                    ToastUtil.showToast(getActivity(), getString(R.string.bi));
                    adapter.getData().get(position).is_support = 0;
                    adapter.getData().get(position).support_num =
                            adapter.getData().get(position).support_num - 1;
                    if (pageNo == 1) {
                        cache.remove("video_list");
                        cache.putList("video_list", (ArrayList<NewsBean>) adapter.getData());
                    }
                }
            }
    }

    // ---- 初始化
    private void setupViews() {

        // The adapter gets this fragment as its action listener and as its video click listener.
        adapter = new InfoVideoFragmentAdapter(rvData, getActivity(), this);
        adapter.setVideoClickListener(this);

        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                // Turning auto-play off and marking it paused before reloading stops reloaded rows
                // from starting playback as they attach.
                autoPlayEnabled = false;
                autoPlayPaused = true;
                pauseVideo();
                InfoVideoFragment.this.onRefresh(rl);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout rl) {
                // Playback is paused before the next page is requested.
                pauseVideo();
                InfoVideoFragment.this.onLoadMore(rl);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        // Adds 120 pixels of bottom padding to the list.
        rvData.setPadding(0, 0, 0, 120);

        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = ((LinearLayoutManager) rvData.getLayoutManager()).findFirstVisibleItemPosition();
                // Any scroll clears the pause flag, so auto-play can resume once the user scrolls
                // after a refresh or network load.
                autoPlayPaused = false;
            }
        });
        rvData.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (!autoPlayEnabled) return;
                if (autoPlayPaused) return;
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard)
                        view.findViewById(R.id.jz);
                TextView titleTv = view.findViewById(R.id.zt);
                ImageView imageView = (ImageView) findViewById2(R.id.zo);
                imageView.setVisibility(View.GONE);
                videoPlayer.startButton.performClick();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                autoPlayEnabled = true;
                if (view.getTag() == null) return;
                if (autoPlayPaused) return;
                if (rvData.getLayoutManager().findViewByPosition(Integer.parseInt(view.getTag().toString()) + 1) == null)
                    return;
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard)
                        rvData.getLayoutManager().findViewByPosition(Integer.parseInt(
                                view.getTag().toString()) + 1).findViewById(R.id.jz);
                TextView titleTv = (rvData.getLayoutManager().findViewByPosition(Integer.parseInt(
                        view.getTag().toString()) + 1)).findViewById(R.id.zt);
                ImageView imageView = (ImageView) findViewById2(R.id.zo);
                imageView.setVisibility(View.GONE);
                videoPlayer.startButton.performClick();

            }
        });

        // Runs on every layout pass, but layoutDone limits the first-video auto-play to once for
        // this fragment instance, on page 1, while visible and with data present.
        rvData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rvData == null
                        || dataList == null
                        || dataList.size() <= 0) {
                    return;
                }
                if (adapter == null || adapter.getData().size() <= 0) {
                    return;
                }
                if (pageNo == 1 && visibleToUser && !layoutDone) {
                    layoutDone = true;
                    autoPlayFirstVideo();
                }
            }
        });

        // sensor

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    /**
     * Cached rows replace dataList and go to the adapter; with no cache, auto-play is paused and
     * page data is requested with clear set to true.
     */
    private void loadCachedData() {
        ArrayList<NewsBean> caches = (ArrayList<NewsBean>) cache.getList("video_list");
        if (caches != null) {
            dataList.clear();
            dataList.addAll(caches);
            adapter.setData(caches);
        } else {
            // 获取接口数据
            autoPlayPaused = true;
            requestData(true);
        }
    }

    /**
     * Acts only while the player is playing, and then updates the UI of the player in the row at
     * position; any failure, such as that row not being laid out, is caught and logged.
     */
    private void pauseVideo() {
        try {
            if (JCMediaManager.instance() != null
                    && JCMediaManager.instance().mediaPlayer != null
                    && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard)
                        rvData.getLayoutManager().findViewByPosition(position).findViewById(R.id.jz);
                videoPlayer.onEvent(3);
                JCMediaManager.instance().mediaPlayer.pause();
                videoPlayer.setUiWitStateAndScreen(5);
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Plays row 0 only when a media player exists and is idle, and sets position to 0 so later
     * pauses target that row.
     */
    private void autoPlayFirstVideo() {
        try {
            if (JCMediaManager.instance() != null
                    && JCMediaManager.instance().mediaPlayer != null
                    && !JCMediaManager.instance().mediaPlayer.isPlaying()) {
                position = 0;
                View view = rvData.getLayoutManager().findViewByPosition(position);
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard)
                        view.findViewById(R.id.jz);
                ImageView imageView = view.findViewById(R.id.zo);
                imageView.setVisibility(View.GONE);
                videoPlayer.startButton.performClick();
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    private void requestData(final boolean clear) {
        // The clear flag goes straight to the presenter; refresh and the first load pass true, and
        // load-more passes false.
        getPresenter().loadVideoList(clear);
    }


    public void onRefresh(RefreshLayout rl) {
        // Refresh always goes back to page 1.
        pageNo = 1;
        requestData(true);
    }

    public void onLoadMore(RefreshLayout rl) {
        // The page advances only when hasMore is set, e.g. page 2 becomes 3; the request always
        // uses clear set to false.
        if (hasMore) {
            pageNo++;
        }
        requestData(false);
    }

}
