/*
 * Shows a pull-to-refresh news feed under a looping top carousel, and routes item taps, the
 * long-press option menu, video clicks and bus events to detail screens, share calls and presenter
 * requests. Presenter results come back through onInsert keyed by a code: carousel entries are
 * padded with wrap-around copies and drive a Handler message loop for auto-scroll, while list
 * pages are appended to newsList and redrawn by the adapter. The carousel list and the first-page
 * news list are written to CacheManager, and loadCachedData reads them back before asking the
 * presenter, falling back to a network load when a key is empty. The like, follow, comment-count
 * and share paths act on the item at currentPosition, which onChildClick and clickVideoIndex set
 * before those actions can run.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoNewsFragmentAdapter;
import com.belvalin.dongxingport.adapter.NewsTopPagerAdapter;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.ui.activity.InfoNewsDetailsActivity;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;
import com.belvalin.dongxingport.ui.activity.VideoDetailActivity;
import com.belvalin.dongxingport.widget.transformer.ScalePageTransformer;
import com.oblatec.core.fragment.ICQLazyFragment;
import com.shizhefei.view.viewpager.SViewPager;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.LogUtil;
import unnamed.InfoConstants;
import unnamed.AuthInterceptor;
import unnamed.ListChangeListener;
import unnamed.OnChildActionListener;
import unnamed.OnItemLongClickListener;
import unnamed.AccountRequests;
import unnamed.NewsPresenter;
import unnamed.CacheManager;
import unnamed.WeiboShare;
import unnamed.WeChatShare;
import unnamed.DialogBuilder;
import unnamed.OptionDialog;
import unnamed.ViewPagerScroller;
import unnamed.RequiresPresenter;
import unnamed.NetworkUtils;
import unnamed.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Acts as list listener, child-action listener, option-menu listener and video-click listener at
 * once, so the adapter and the option dialog call back into this one instance; getPresenter is
 * typed to NewsPresenter through the superclass parameter.
 */
@RequiresPresenter(NewsPresenter.class)
public class InfoNewsFragment extends ICQLazyFragment<NewsPresenter> implements ListChangeListener, OnChildActionListener,
        OnItemLongClickListener, VideoClickListener {

    public static final int REQUEST_CODE = 1000;

    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.k2)
    SViewPager mSViewPager;
    @BindView(R.id.hn)
    TextView noMoreDatasTv;

    public InfoNewsFragmentAdapter newsAdapter;
    private Unbinder unbinder;
    private NewsTopPagerAdapter topPagerAdapter = null;
    /**
     * One inflated frame per carousel entry, wrap-around copies included, kept in the same order
     * as the wheel list handed to the pager adapter.
     */
    private ArrayList<FrameLayout> wheelViews = new ArrayList<>();//轮播图布局集合
    /**
     * Cleared while the user drags the carousel and set again on settle or idle; the tick loop
     * keeps running but only advances the page while this is true.
     */
    private boolean autoScrollEnabled;
    /**
     * Number of real carousel pages, the padded list size minus 2; real pages sit at adapter
     * indexes 1 through topPageCount, with copies at 0 and topPageCount + 1.
     */
    private int topPageCount;
    /**
     * Adapter index the auto-scroll advances from; it is resynced from the pager each time
     * scrolling goes idle, so manual swipes are picked up.
     */
    private int currentTopPage;
    private int wheelPosition;
    boolean hasLoadedData;
    private Runnable autoScrollTask = null;
    private boolean isTopPagerPaused = false;
    private Handler topPagerHandler = null;
    /**
     * Backing list for the adapter; filled from the cache or by onInsert code 101, and its indexes
     * are the adapter positions stored in currentPosition.
     */
    public List<NewsBean> newsList = new ArrayList<>();
    /**
     * Read here only by loadMoreNews, where it decides whether the page number advances.
     */
    public boolean hasMore = false;
    public boolean isRefreshEnabled = true;
    public String urlId;
    OptionDialog moreDialog;
    public int pageIndex;
    /**
     * Reset to 1 by refreshNews; the cached news list is rewritten only while this is still 1.
     */
    public int pageNo = 1;
    public CacheManager dataCache = null;
    /**
     * Starts at -1 so no adapter position matches it and the first video click always reaches the
     * presenter calls.
     */
    int lastPlayedIndex = -1;
    int currentPosition;
    public String currentVideoId;
    /**
     * Only ever set to true, since the hidden branch of setUserVisibleHint never writes it; it
     * records that the fragment has been shown at least once.
     */
    boolean isVisibleToUser;//是否可见

    private int scrollIntervalMs = 4000;
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrollEnabled) {
                currentTopPage = currentTopPage % (topPageCount + 1) + 1;
                mSViewPager.setCurrentItem(currentTopPage);
                scrollHandler.postDelayed(autoScrollRunnable, scrollIntervalMs);
            } else {
                scrollHandler.postDelayed(autoScrollRunnable, 5000);
            }
        }
    };
    /**
     * Drives the carousel with message 10086: each tick advances one page when enabled and always
     * reposts itself 4000 ms later, so the loop survives drag pauses; only stopAutoScroll ends it.
     * Created without a Looper argument, it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10086) {
                if (autoScrollEnabled) {
                    // With three real pages (topPageCount 3, adapter indexes 0 to 4) this steps 1
                    // to 2, 2 to 3, 3 to 4; index 4 is the copy of the first banner, and the idle
                    // listener then jumps to 1 without animation, while 4 itself maps to 4 % 4 + 1
                    // = 1.
                    currentTopPage = (currentTopPage) % (topPageCount + 1) + 1;
                    mSViewPager.setCurrentItem(currentTopPage);
                    autoScrollHandler.sendEmptyMessageDelayed(10086, 4000);
                } else {
                    // Reposts even while disabled so auto-scroll resumes by itself as soon as a
                    // drag ends and autoScrollEnabled is set again.
                    autoScrollHandler.sendEmptyMessageDelayed(10086, 4000);
                }
            }
        }
    };
    ViewPagerScroller topPageScroller;
    int lastItemCount;
    int visibleStart, itemLimit;
    private Handler scrollHandler;

    public InfoNewsFragment() {
        super(R.layout.dq, true);
    }

    public RefreshLayout getRefreshView() {
        return xRefreshView;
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
        // Undoes the registration made in onCreateView, keeping one registration per created view.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Removes pending ticks in the same call as the teardown, so no tick touches the pager
        // after its view is gone.
        stopAutoScroll();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        // Pausing only removes pending ticks; the loop is started again from setUserVisibleHint,
        // not from onFragmentResume.
        stopAutoScroll();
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
        if (isVisibleToUser) {
            this.isVisibleToUser = isVisibleToUser;
            // An empty list means nothing has been loaded yet, so the cache or network load
            // happens on the first showing only; the getActivity check skips hints delivered
            // before the fragment is attached.
            if (newsList == null || newsList.size() <= 0) {

                if (getActivity() != null) {
                    setupAutoScroll(topPageCount);  //开启轮播
                    loadCachedData();
                }
            }
            // Stopping first matters: removeMessages clears every pending tick, so after the
            // restart a single tick chain runs even if loadCachedData above already started one.
            if (wheelViews != null && wheelViews.size() > 0) {
                stopAutoScroll();
                setupAutoScroll(topPageCount);  //开启轮播
            }
        } else {
            // On hiding, the carousel stops and any playing video is paused.
            stopAutoScroll();
            try {
                if (JCMediaManager.instance() != null && JCMediaManager.instance().mediaPlayer != null && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.pause();
                    // The player row at currentPosition is found through the layout manager, which
                    // returns null for a position that is not laid out; the exception that follows
                    // is caught and logged below, after the media player itself has already been
                    // paused.
                    JCVideoPlayerStandard player = (JCVideoPlayerStandard) rvData.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.jz);
                    player.onEvent(3);
                    player.setUiWitStateAndScreen(5);
                }
            } catch (Exception e) {
                LogUtil.log(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both the view binding and the EventBus registration made here are released in
        // onFragmentDestroyView.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments carrying url_id; getArguments returns null when none were set, and
        // this line would then throw.
        urlId = getArguments().getString("url_id");
        pageIndex = 1;
        showContentView();
        // initViews must run before any cache load, because it creates dataCache and newsAdapter,
        // which loadCachedData uses.
        initViews();
        // Loads here only if the fragment has already been shown and nothing is loaded yet;
        // otherwise the first visible hint triggers the load.
        if (newsList == null || newsList.size() <= 0) {
            if (isVisibleToUser) {
                loadCachedData();
            }
        }
    }

    /**
     * 分享视频(菜单点击事件监听)
     */
    @Override
    public void onItemLongClick(OptionDialog dialog, View itemView, Object data, int type) {

        // type is the option code from OptionDialog: 1000 only shows a not-open notice, 1001 to
        // 1003 share the current item, 1004 records a share and 1005 likes it.
        switch (type) {
            case 1000: {
                ToastUtil.show(getActivity(), "百姓圈：未开放......");

                break;
            }
            case 1001: {
                // Sharing needs both a user record and a non-empty auth token; without them the
                // login screen opens and nothing is shared.
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    // Nothing happens on an empty list; the shared item is newsList at
                    // currentPosition, the row tapped last.
                    if (newsList != null && newsList.size() > 0) {
                        String nickname = "";
                        if (AccountRequests.getInstance().getUserInfo() != null) {
                            nickname = AccountRequests.getInstance().getUserInfo().nickname;
                        } else return;
                        // A missing nickname becomes empty, so the description reads "@ " followed
                        // by the string resource.
                        if (nickname == null || nickname.equals("")) {
                            nickname = "";
                        }
                        NewsBean shareBean = newsList.get(currentPosition);
                        // Same WeChat call as case 1002 but with first argument 0 and the
                        // "@nickname" description; case 1002 passes 1 and an empty description.
                        WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 0, shareBean.share_link, shareBean.title,
                                "@" + nickname + " " + getString(R.string.kx),
                                shareBean.video_cover_img);
                    }
                }
                break;
            }
            case 1002: {
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList != null && newsList.size() > 0) {
                        NewsBean shareBean = newsList.get(currentPosition);
                        WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 1, shareBean.share_link, shareBean.title,
                                "", shareBean.video_cover_img);
                    }
                }
                break;
            }
            case 1003: {
                // Weibo variant with the same login check and the same "@nickname" description as
                // case 1001.
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList != null && newsList.size() > 0) {
                        String nickname = "";
                        if (AccountRequests.getInstance().getUserInfo() != null) {
                            nickname = AccountRequests.getInstance().getUserInfo().nickname;
                        } else return;
                        if (nickname == null || nickname.equals("")) {
                            nickname = "";
                        }
                        NewsBean shareBean = newsList.get(currentPosition);
                        WeiboShare.getInstance().shareWebpage(getActivity(), shareBean.share_link, shareBean.title,
                                "@" + nickname + " " + getString(R.string.kx),
                                shareBean.video_cover_img);
                    }
                }
                break;
            }
            // Records the share through the presenter by the item's origin_id converted to a
            // string; unlike the share cases it makes no login check.
            case 1004: {
                //分享记录
                getPresenter().shareNews(newsList.get(currentPosition).origin_id + "");

                break;
            }
            // likeNews takes no argument, so the item's id is placed in the public currentVideoId
            // field just before the call.
            case 1005: {
                // 点赞
                currentVideoId = newsList.get(currentPosition).id + "";
                getPresenter().likeNews();
                break;
            }
        }
    }

    //跳转评论，跳转完成后回调item更新状态
    @Subscriber(tag = "flush_news_list_item")
    public void flushNewsItem(Object data) {
        // data is matched by its toString against three tags and anything else is ignored; each
        // change applies to the item at currentPosition and only that row is redrawn through
        // notifyItemChanged.
        if (data != null) {
            String tag = data.toString();

            if (tag.equals("key_video_comment")) {
                //更新正在播放的item的评论数量
                newsList.get(currentPosition).commentNum++;
                newsAdapter.notifyItemChanged(currentPosition);

                // The whole list is written back under news_list only while pageNo is 1, so once
                // load-more has advanced the page the cache is left as it was; remove then put
                // replaces the old entry.
                if (pageNo == 1) {
                    dataCache.remove("news_list");
                    dataCache.put("news_list", (ArrayList) newsList);
                }

            } else if (tag.equals("key_video_comment_thumb_up_OK")) {
                //更新正在播放的item的点赞数量
                ToastUtil.show(getActivity(), getString(R.string.na));
                // Sets the like state outright instead of toggling it, unlike onInsert code 104.
                newsList.get(currentPosition).is_support = 1;
                newsList.get(currentPosition).support_num++;
                newsAdapter.notifyItemChanged(currentPosition);

                if (pageNo == 1) {
                    dataCache.remove("news_list");
                    dataCache.put("news_list", (ArrayList) newsList);
                }

            } else if (tag.equals("key_video_comment_thumb_up_cancel")) {
                //更新正在播放的item的点赞数量
                ToastUtil.show(getActivity(), getString(R.string.bi));
                newsList.get(currentPosition).is_support = 0;
                newsList.get(currentPosition).support_num--;
                newsAdapter.notifyItemChanged(currentPosition);

                if (pageNo == 1) {
                    dataCache.remove("news_list");
                    dataCache.put("news_list", (ArrayList) newsList);
                }
            }
        }
    }

    /**
     * isMandatoryUpdate is handed to the builder; the positive button opens url in whatever
     * activity handles ACTION_VIEW, and the negative button only dismisses.
     */
    public void showUpdateDialog(String title, String appName, String msg, final String url, final long size, boolean isMandatoryUpdate) {
        String sizeStr = ToastUtil.formatSize(size);
        DialogBuilder.Builder builder = new DialogBuilder.Builder(getActivity(), isMandatoryUpdate);
        // Html.fromHtml yields a Spanned, and concatenating with an empty string turns it into
        // plain text, so tags are parsed but their styling is dropped; a null title likewise
        // becomes the text "null".
        builder.setMessage(Html.fromHtml(msg) + "");
        builder.setTitle(title + "");
        builder.setContentText("新版本大小：" + sizeStr);
        builder.setPositiveButton(getString(R.string.oo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent);
            }
        });
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //图标点击监听
    @OnClick({R.id.k4, R.id.k5})
    public void onViewClicked(View view) {
        // The footprint icon checks only for a user record, not the auth token the share paths
        // also require; search opens with no login check at all.
        switch (view.getId()) {
            case R.id.k4:
                if (AccountRequests.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    startActivity(new Intent(getActivity(), MyFootprintActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
                break;
            case R.id.k5:
                startActivity(new Intent(getActivity(), InfoSearchActivity.class));
                // Search uses its own exit animation instead of the slide-in used by the other
                // screens.
                getActivity().overridePendingTransition(0, R.anim.o);
                break;
        }
    }

    //列表item常用子控件点击监听
    @Override
    public void onChildClick(final View itemView, final int parentPosition, Object tag, Object item) {
        // When background data is off, the tap only shows a notice: the row is not marked read and
        // currentPosition is left unchanged.
        if (!NetworkUtils.isBackgroundDataEnabled(getActivity())) {
            ToastUtil.show(getActivity(), getString(R.string.nn));
            return;
        }
        final NewsBean bean = (NewsBean) item;
        // The tapped row becomes currentPosition before anything else, so later dialog options and
        // bus updates act on it; isRead is set on the bean itself.
        currentPosition = parentPosition;
        bean.isRead = true;
        if (tag != null && tag.toString().equals("news_list_item_video_more")) {
            //更多控件
            if (moreDialog == null) {
                moreDialog = new OptionDialog(getActivity(), R.layout.cv, 100);
                moreDialog.setListener(this);
            }
            moreDialog.show();
            // Labels are filled after show(), from the tapped item's follow and like flags, and
            // then redrawn.
            moreDialog.getTitleView().setText(getString(R.string.cw));
            moreDialog.setLeftLabelState(newsList.get(parentPosition).is_follow);
            moreDialog.setRightLabelState(newsList.get(parentPosition).is_support);
            moreDialog.refreshLeftLabel();
            moreDialog.refreshRightLabel();
        } else {

            View childView=rvData.getLayoutManager().findViewByPosition(parentPosition);
            //播放视频时刷新该item
            if (bean.info_type==InfoConstants.InfoType.VIDEO) {
                ((TextView)(childView.findViewById(R.id.it).findViewById(R.id.iv))).setTextColor(getResources().getColor(R.color.i4));
                // The player view is looked up only to pass its current height as the video_H
                // extra.
                JCVideoPlayerStandard startButton = (JCVideoPlayerStandard) childView.findViewById(R.id.ix);
                startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                        .putExtra("informationID", bean.id + "")
                        .putExtra("readNum", bean.read_num)
                        .putExtra("commentNum", bean.commentNum)
                        .putExtra("supportNum", bean.support_num)
                        .putExtra("isSupport", bean.is_support)
                        .putExtra("video_thumb", bean.video_cover_img)
                        .putExtra("video_url", bean.link)
                        .putExtra("share_link", bean.share_link)
                        .putExtra("title", bean.title)
                        .putExtra("video_H", startButton.getHeight())
                        .putExtra("uiType", "from_news_list"));
                getActivity().overridePendingTransition(R.anim.y, 0);
            }else if(bean.info_type==InfoConstants.InfoType.ESSAY){
                // Each essay layout uses its own view ids, so the essay type picks which title
                // view gets the read color.
                if (bean.essay.type==InfoConstants.InfoType.TEXT){
                    ((TextView)(childView.findViewById(R.id.hw).findViewById(R.id.hy))).setTextColor(getResources().getColor(R.color.i4));
                }else if(bean.essay.type==InfoConstants.InfoType.IMAGE_1){
                    ((TextView)(childView.findViewById(R.id.i3).findViewById(R.id.i6))).setTextColor(getResources().getColor(R.color.i4));
                }else if(bean.essay.type==InfoConstants.InfoType.IMAGE_2){
                    ((TextView)(childView.findViewById(R.id.ic).findViewById(R.id.ie))).setTextColor(getResources().getColor(R.color.i4));
                }else if(bean.essay.type==InfoConstants.InfoType.IMAGE_3){
                    ((TextView)(childView.findViewById(R.id.ik).findViewById(R.id.im))).setTextColor(getResources().getColor(R.color.i4));
                }
                // Only the first cover URL is passed on; with no covers an empty string is sent.
                if (bean.picUrl!=null&&bean.picUrl.length>0){
                    startActivity(new Intent(getActivity(), InfoNewsDetailsActivity.class)
                            .putExtra("news_id", bean.id + "")
                            .putExtra("originID", bean.origin_id + "")
                            .putExtra("news_item_cover_img_url", bean.picUrl[0]));
                }else {
                    startActivity(new Intent(getActivity(), InfoNewsDetailsActivity.class)
                            .putExtra("news_id", bean.id + "")
                            .putExtra("originID", bean.origin_id + "")
                            .putExtra("news_item_cover_img_url", ""));
                }
                getActivity().overridePendingTransition(R.anim.y, 0);
            }
        }
    }

    //视频播放监听
    @Override
    public void clickVideoIndex(int i, Object tag, int presentIndex) {
        // Every video click sets currentPosition, which the share, like and follow paths then use.
        currentPosition = i;
        // The two presenter calls run only when a different index is clicked; repeated clicks on
        // the same item skip them.
        if (lastPlayedIndex != currentPosition) {
            lastPlayedIndex = currentPosition;
            currentVideoId = newsList.get(currentPosition).id + "";
            getPresenter().favoriteNews();
            getPresenter().unfavoriteNews();
        }
        Intent temIntent = new Intent();
        // This broadcast goes out on every click, whether or not the index changed.
        temIntent.setAction("audio_listener_action");
        temIntent.putExtra("audio_action_key", -2);
        getActivity().sendBroadcast(temIntent);
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onChildLongClick(View parentView, int pos, Object tag, Object item) {

    }

    @Override
    public void onChildCheck(View view, int position, Object tag, Object item) {

    }

    @Override
    public void onRemoveAt(int pos) {

    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    private void initViews() {
        // dataCache and newsAdapter are created here, and everything that reads the cache or
        // notifies the list depends on them.
        dataCache = CacheManager.getInstance(getActivity());
        newsAdapter = new InfoNewsFragmentAdapter(newsList, getActivity(), this, false);
        newsAdapter.setVideoListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(newsAdapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //先将已有视图停掉，清除掉
                stopAutoScroll();
                // wheelViews and the adapter's lists are emptied first because onInsert code 100
                // appends frames without clearing, so old banners would otherwise remain.
                wheelViews.clear();
                if (topPagerAdapter != null) {
                    topPagerAdapter.getWheels().clear();
                    topPagerAdapter.getViews().clear();
                    mSViewPager.getAdapter().notifyDataSetChanged();
                }
                // A pull refreshes both the carousel and the first page of news.
                getPresenter().loadWheels();

                refreshNews(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreNews(refreshLayout);
            }
        });
        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);
        // setPadding takes pixels, so this bottom gap is 120 px whatever the screen density.
        rvData.setPadding(0, 0, 0, 120);

    }

    //先本地获取，没有则网络获取
    private void loadCachedData() {
        ArrayList<NewsBean> cacheNewsList = (ArrayList<NewsBean>) dataCache.get("news_list");
        ArrayList<NewsWheelsBean> cacheNewsWheelsList = (ArrayList<NewsWheelsBean>) dataCache.get("news_wheels_list");
        // Cached news is appended to the current list; an empty or missing cache starts a refresh
        // load from the presenter instead.
        if (cacheNewsList != null && cacheNewsList.size() > 0) {
            newsList.addAll(cacheNewsList);
            newsAdapter.notifyDataSetChanged();
        } else {
            loadData(true);
        }
        if (cacheNewsWheelsList != null && cacheNewsWheelsList.size() > 0) {
            wheelViews.clear();
            for (int i = 0; i < cacheNewsWheelsList.size(); i++) {
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dc, null, false);
                ((TextView) frameLayout.findViewById(R.id.hu)).setText(cacheNewsWheelsList.get(i).title);
                wheelViews.add(frameLayout);
            }
            // The cached wheel list was stored after padding in onInsert, so size minus 2 is
            // already the real page count; three banners are cached as five entries and give 3.
            topPageCount = cacheNewsWheelsList.size() - 2;
            initTopPager(getActivity(), wheelViews, cacheNewsWheelsList);
            setupAutoScroll(topPageCount);
        } else {
            // No cached banners: the presenter loads them, and the result arrives as onInsert code
            // 100.
            getPresenter().loadWheels();
        }
    }

    private void setupAutoScroll(int scrollCount) {
        // Fewer than two real pages disables auto-scroll and posts no tick; one banner gives -1
        // and none gives -2, since such lists are not padded. Pending ticks are not removed here,
        // so callers stop first to avoid a second chain. Otherwise the first tick comes after 1000
        // ms.
        if (scrollCount < 2) {
            autoScrollEnabled = false;
        } else {
            autoScrollEnabled = true;

            autoScrollHandler.sendEmptyMessageDelayed(10086, 1000);

        }
    }

    public void stopAutoScroll() {
        // Removes every pending tick, which ends the loop until setupAutoScroll posts a new one.
        autoScrollHandler.removeMessages(10086);
    }

    private void initTopPager(Context mContext, ArrayList<FrameLayout> wheelViews, List<NewsWheelsBean> targetUrls) {
        // The first call builds the adapter, scroller and page listener; later calls only swap
        // data.
        if (topPagerAdapter == null) {
            topPagerAdapter = new NewsTopPagerAdapter(mContext, wheelViews, targetUrls);
            mSViewPager.setAdapter(topPagerAdapter);
            mSViewPager.setPageMargin(20);
            mSViewPager.setPageTransformer(true, new ScalePageTransformer());
            // Starts at index 1, the first real banner, because index 0 holds a copy of the last
            // one.
            currentTopPage = 1;
            mSViewPager.setCurrentItem(currentTopPage);
            mSViewPager.setCanScroll(true);
            topPageScroller = new ViewPagerScroller(getActivity());
            // Page changes, manual or automatic, animate over 500 ms through this scroller.
            topPageScroller.setScrollDuration(500);
            topPageScroller.attachTo(mSViewPager);
            mSViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE://处于静止状态，或者滑动后静止状态
                            // When scrolling stops on a copy page, jump without animation to the
                            // real page it mirrors; with three banners index 0 goes to 3 and index
                            // 4 goes to 1.
                            if (mSViewPager.getCurrentItem() == 0) {
                                mSViewPager.setCurrentItem(topPageCount, false);
                            } else if (mSViewPager.getCurrentItem() == topPageCount + 1) {
                                mSViewPager.setCurrentItem(1, false);
                            }
                            currentTopPage = mSViewPager.getCurrentItem();
                            autoScrollEnabled = true;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING://拖动状态
                            // Dragging only pauses the advance; ticks keep arriving and resume
                            // moving pages once this is true again.
                            autoScrollEnabled = false;

                            break;
                        case ViewPager.SCROLL_STATE_SETTLING://滑动后，放手时自动调整到某一个值

                            autoScrollEnabled = true;

                            break;

                    }
                }
            });
        } else {
            // Later calls replace the adapter's lists and reset to index 1, the first real banner.
            topPagerAdapter.setWheels(targetUrls);
            topPagerAdapter.setViews(wheelViews);
            mSViewPager.getAdapter().notifyDataSetChanged();
            currentTopPage = 1;
            mSViewPager.setCurrentItem(currentTopPage);
        }
    }

    /**
     * 将轮播图地址和新闻列表ReqCode返回
     * 100 轮播图
     * 101 新闻列表
     * 104 点赞
     * 105 关注
     * 106 对应种类下的没有轮播图
     */
    @Override
    public void onInsert(Object data, int pos) {
        if (pos == 100) {
            //轮播图数据缓存
            List<NewsWheelsBean> cacheNewsWheelsList = (ArrayList<NewsWheelsBean>) data;
            if (cacheNewsWheelsList != null && cacheNewsWheelsList.size() > 0) {
                mSViewPager.setVisibility(View.VISIBLE);
            } else {
                //没有轮播图时隐藏
                mSViewPager.setVisibility(View.GONE);
            }
            // Pads for looping: [A, B, C] becomes [C, A, B, C, A], since the last entry goes in
            // front and then get(1), now the original first, is appended. A single banner is left
            // unpadded.
            if (cacheNewsWheelsList.size() >= 2) {
                cacheNewsWheelsList.add(0, cacheNewsWheelsList.get(cacheNewsWheelsList.size() - 1));
                cacheNewsWheelsList.add(cacheNewsWheelsList.get(1));
            }
            for (int i = 0; i < cacheNewsWheelsList.size(); i++) {
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dc, null, false);
                ((TextView) frameLayout.findViewById(R.id.hu)).setText(cacheNewsWheelsList.get(i).title);
                wheelViews.add(frameLayout);
            }
            topPageCount = cacheNewsWheelsList.size() - 2;
            initTopPager(getActivity(), wheelViews, cacheNewsWheelsList);
            setupAutoScroll(topPageCount);

            // The padded list is cached, which is why loadCachedData uses it without padding
            // again.
            dataCache.remove("news_wheels_list");
            dataCache.put("news_wheels_list", (ArrayList) cacheNewsWheelsList);
        } else if (pos == 101) {
            List<NewsBean> listData = (List<NewsBean>) data;
            // Text-only essays get no picUrl; other essays have their cover string split into
            // URLs.
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).essay.type!=InfoConstants.InfoType.TEXT){
                    String coverImg;
                    String[] coverImgs;
                    coverImg = listData.get(i).essay.cover_img.toString();
                    // A null, empty or "null" cover text leaves picUrl null, which the essay click
                    // path treats as no cover.
                    if (coverImg==null||coverImg.equals("")||coverImg.equals("null")){
                        coverImgs=null;
                    }else {
                        // Drops the first and last characters and splits on commas, so
                        // "[a.jpg,b.jpg]" gives {"a.jpg", "b.jpg"}; spaces are not trimmed.
                        coverImgs = listData.get(i).essay.cover_img.toString().substring(1, listData.get(i).essay.cover_img.toString().length() - 1).split(",");
                    }
                    listData.get(i).picUrl=coverImgs;
                }
            }
            this.newsList.addAll(listData);
            newsAdapter.notifyDataSetChanged();
        } else if (pos==102||pos==103){

        } else if (pos == 104) { //点赞
            // Toggles from the item's current like state; the notice shown matches the new state.
            if (newsList.get(currentPosition).is_support == 1) {
                ToastUtil.show(getActivity(), getString(R.string.bi));
                newsList.get(currentPosition).is_support = 0;
                newsList.get(currentPosition).support_num -= 1;
            } else {
                ToastUtil.show(getActivity(), getString(R.string.na));
                newsList.get(currentPosition).is_support = 1;
                newsList.get(currentPosition).support_num += 1;
            }
            newsAdapter.notifyItemChanged(currentPosition);
            if (pageNo == 1) {
                dataCache.remove("news_list");
                dataCache.put("news_list", (ArrayList) newsList);
            }
        } else if (pos == 105) { //关注
            // Shows the text received from the presenter, then flips the follow flag of the item
            // at currentPosition.
            ToastUtil.show(getActivity(), data.toString());
            if (newsList.get(currentPosition).is_follow == 1) {
                // 不关注
                newsList.get(currentPosition).is_follow = 0;
            } else {
                // 关注
                newsList.get(currentPosition).is_follow = 1;
            }
            newsAdapter.notifyItemChanged(currentPosition);
            if (pageNo == 1) {
                dataCache.remove("news_list");
                dataCache.put("news_list", (ArrayList) newsList);
            }
        } else if (pos == 106) {
            // Code 106 means the category has no banners, so the carousel is hidden.
            mSViewPager.setVisibility(View.GONE);
        }
    }

    private void loadData(boolean isRefresh) {
        // isRefresh is passed straight to the presenter, which returns list pages through onInsert
        // code 101.
        getPresenter().loadNewsList(isRefresh);
    }

    /**
     * 刷新
     */
    public void refreshNews(RefreshLayout refreshLayout) {
        // A refresh always starts again from the first page.
        pageNo = 1;
        loadData(true);
    }

    /**
     * 加载更多
     */
    public void loadMoreNews(RefreshLayout refreshLayout) {
        // pageNo advances only when hasMore is true, but the load request is sent either way, with
        // isRefresh false.
        if (hasMore)
            pageNo++;
        loadData(false);
    }

}
