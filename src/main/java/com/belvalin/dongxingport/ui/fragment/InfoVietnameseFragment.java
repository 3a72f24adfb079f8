/*
 * Shows a news list with a top headline carousel, filled first from a local cache and otherwise
 * from the presenter, and lets the user open, share, like or follow items. Pull-to-refresh empties
 * the carousel and asks the presenter for both carousel items and page one of the list, while
 * load-more asks for later pages. Results come back through onInsert and the EventBus subscriber.
 * These update the item at selectedPosition in newsList, redraw that row and rewrite the cached
 * first page. The carousel is a looping ViewPager with a duplicated page at each end, advanced
 * every four seconds by messageHandler while autoScrollEnabled is true.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.InfoVietnamesePresenter;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.InfoConstants;
import unnamed.OnChildActionListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.ViewPagerScroller;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * The listener interfaces let the list adapter, the option dialog and the video player call back
 * into this fragment, and every network action goes through getPresenter().
 */
@RequiresPresenter(InfoVietnamesePresenter.class)
public class InfoVietnameseFragment extends ICQLazyFragment<InfoVietnamesePresenter> implements ListChangeListener, OnChildActionListener, OnItemLongClickListener, VideoClickListener {

    /**
     * Package-private so the generated InfoVietnameseFragment_ViewBinding can assign it when
     * onCreateView calls ButterKnife.bind, and null it again on unbind.
     */
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    @BindView(R.id.k1)
    SViewPager mSViewPager;

    /**
     * Stays null until setupTopPager first receives carousel data, so null means the pager has no
     * adapter yet; after that it is reused and only its data is replaced.
     */
    private NewsTopPagerAdapter topPagerAdapter = null;

    /**
     * One inflated page per carousel item, duplicate end pages included; the same list object is
     * handed to the pager adapter.
     */
    private ArrayList<FrameLayout> topPageViews = new ArrayList<>();
    public InfoNewsFragmentAdapter newsAdapter;
    /**
     * Backing list of newsAdapter, shared by reference, so any change here must be followed by a
     * notify call on the adapter.
     */
    public List<NewsBean> newsList = new ArrayList<>();

    /**
     * Decides in onLoadMore whether pageIndex moves on.
     */
    public boolean loadMoreEnabled = false;
    public boolean refreshEnabled = true;
    /**
     * Page number of the list; 1 means the first page, the only page whose contents are written
     * back to the "vinan_list" cache.
     */
    public int pageIndex = 1;
    public String urlId;
    public int listType;

    public CacheManager cacheManager = null;


    private Unbinder unbinder;
    /**
     * selectedPosition is the row last tapped and is used by every later dialog, share, like and
     * follow action; playingIndex starts at -1 so the first video tap always counts as a new
     * video.
     */
    int selectedPosition, playingIndex = -1;

    /**
     * Id of the item the presenter acts on; set before cancelCollect/checkStatus and before
     * praise.
     */
    public String currentNewsId;

    /**
     * Current carousel page as an adapter position; auto play keeps it between 1 and
     * carouselCount+1.
     */
    private int carouselIndex;
    private int carouselCount; // 头条新闻item次数
    private int carouselDelay = 4000;// 轮播时间
    private boolean autoScrollEnabled; // 自动轮播

    /**
     * Only setUserVisibleHint sets this, to true; onViewCreated uses it to load the cache only
     * once the page has been shown.
     */
    boolean isVisibleToUser;
    /**
     * Created on the first "more" tap and reused for later taps.
     */
    OptionDialog commentDialog;


    public InfoVietnameseFragment() {
        super(R.layout.dp, true);
    }

    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding must follow inflation so the bound ids exist; the EventBus registration is
        // paired with unregister in onFragmentDestroyView.
        unbinder = ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments bundle must carry "url_id"; getArguments() returns null when no bundle was
        // set, and this line would then throw.
        urlId = getArguments().getString("url_id");

        listType = 1;

        showContentView();

        initViews();

        // Loads only when the page is already visible and the list is empty; otherwise
        // setUserVisibleHint performs the load when the page is shown.
        if ((newsList == null || newsList.size() <= 0) && isVisibleToUser) {
            //请求缓存列表
            loadCachedNews();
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
        // Undoes the setup of onCreateView, and stopCarousel drops queued carousel messages so
        // none reach the pager after its view is gone.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        stopCarousel();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        // Dropping the queued message halts auto scroll while paused; setUserVisibleHint starts it
        // again through updateCarouselState.
        stopCarousel();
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

        // On show, an empty list with an attached activity triggers the cache load; carousel play
        // is restarted whenever pages exist.
        if (isVisibleToUser) {
            this.isVisibleToUser = isVisibleToUser;
            if ((newsList == null || newsList.size() <= 0) && getActivity() != null) {
                updateCarouselState(carouselCount);
                loadCachedNews();
            }

            if (topPageViews != null && topPageViews.size() > 0) {
                updateCarouselState(carouselCount);
            }
        } else {
            // On hide, the carousel stops and any playing video is paused, then the player in row
            // selectedPosition is updated to match; findViewByPosition returns null for a row that
            // is not laid out, and the resulting exception is caught and logged.
            stopCarousel();

            try {
                if (JCMediaManager.instance() != null && JCMediaManager.instance().mediaPlayer != null
                        && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.pause();
                    JCVideoPlayerStandard standard = (JCVideoPlayerStandard) rvData.getLayoutManager().findViewByPosition(selectedPosition).findViewById(R.id.jz);
                    standard.onEvent(3);
                    standard.setUiWitStateAndScreen(5);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    @OnClick({R.id.k5, R.id.k4})
    public void onViewClicked(View view) {
        // The search view opens InfoSearchActivity; the footprint view opens MyFootprintActivity
        // for a logged-in user and LoginActivity otherwise.
        switch (view.getId()) {
            case R.id.k5:
                startActivity(new Intent(getActivity(), InfoSearchActivity.class));
                getActivity().overridePendingTransition(0, R.anim.o);
                break;
            case R.id.k4:
                if (AccountRequests.getInstance().getUserInfo() == null) {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    startActivity(new Intent(getActivity(), MyFootprintActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
                break;
        }
    }

    @Override
    public void onChildClick(View view, int position, Object tag, Object obj) {

        // Returns before selectedPosition changes, so a failed network check leaves the earlier
        // selection untouched.
        if (!NetworkUtils.isBackgroundDataEnabled(getActivity())) {
            ToastUtil.show((Context) getActivity(), getString(R.string.nn));
            return;
        }

        NewsBean newsBean = (NewsBean) obj;

        selectedPosition = position;

        // Marked read before branching so the row draws as read when it is next bound.
        newsBean.isRead = true;

        // The "news_list_item_video_more" tag opens the option dialog; the chosen option returns
        // through onItemLongClick with selectedPosition still pointing at this row.
        if (tag != null && tag.toString().equals("news_list_item_video_more")) {
            if (commentDialog == null) {
                commentDialog = new OptionDialog(getActivity(), R.layout.cv, 100);
                commentDialog.setListener(this);
            }

            // 显示对话框
            commentDialog.show();
            commentDialog.getTitleView().setText(getString(R.string.cw));
            // The dialog labels show the clicked item's follow and support state each time it
            // opens.
            commentDialog.setLeftLabelState(newsList.get(position).is_follow);
            commentDialog.setRightLabelState(newsList.get(position).is_support);
            commentDialog.refreshLeftLabel();
            commentDialog.refreshRightLabel();

        } else {// 资讯详情
            // The row view is used to recolor its title in place, without waiting for the adapter
            // to rebind it.
            View itemView = rvData.getLayoutManager().findViewByPosition(position);

            if (newsBean.info_type == InfoConstants.InfoType.VIDEO) {
                ((TextView) itemView.findViewById(R.id.it).findViewById(R.id.iv)).setTextColor(getResources().getColor(R.color.i4));

                // The player's measured height is passed as "video_H", and uiType
                // "from_vinan_list" matches the tag flushNewsItem subscribes to, so events from
                // the detail screen return to this fragment.
                JCVideoPlayerStandard standard = (JCVideoPlayerStandard) itemView.findViewById(R.id.ix);

                startActivity(new Intent(getActivity(), VideoDetailActivity.class).
                        putExtra("informationID", newsBean.id + "").
                        putExtra("readNum", newsBean.read_num).
                        putExtra("commentNum", newsBean.commentNum).
                        putExtra("supportNum", newsBean.support_num).
                        putExtra("isSupport", newsBean.is_support).
                        putExtra("video_thumb", newsBean.video_cover_img).
                        putExtra("video_url", newsBean.link).
                        putExtra("share_link", newsBean.share_link).
                        putExtra("title", newsBean.title).
                        putExtra("video_H", standard.getHeight()).
                        putExtra("uiType", "from_vinan_list"));

                getActivity().overridePendingTransition(R.anim.y, 0);
            } else if (newsBean.info_type == InfoConstants.InfoType.ESSAY) {
                // Each essay layout keeps its title in a different view, so each branch recolors
                // the title of its own layout.
                if (newsBean.essay.type == InfoConstants.InfoType.TEXT) {
                    ((TextView) itemView.findViewById(R.id.hw).findViewById(R.id.hy)).setTextColor(getResources().getColor(R.color.i4));
                } else if (newsBean.essay.type == InfoConstants.InfoType.IMAGE_1) {
                    ((TextView) itemView.findViewById(R.id.i3).findViewById(R.id.i6)).setTextColor(getResources().getColor(R.color.i4));
                } else if (newsBean.essay.type == InfoConstants.InfoType.IMAGE_2) {
                    ((TextView) itemView.findViewById(R.id.ic).findViewById(R.id.id)).setTextColor(getResources().getColor(R.color.i4));
                } else if (newsBean.essay.type == InfoConstants.InfoType.IMAGE_3) {
                    ((TextView) itemView.findViewById(R.id.ik).findViewById(R.id.im)).setTextColor(getResources().getColor(R.color.i4));
                }

                // 资讯详情
                if (newsBean.picUrl != null && newsBean.picUrl.length > 0) {
                    // The first picture, when there is one, becomes the cover URL; otherwise an
                    // empty string is passed.
                    startActivity(new Intent(getActivity(), InfoNewsDetailsActivity.class)
                            .putExtra("news_id", newsBean.id + "")
                            .putExtra("originID", newsBean.origin_id + "")
                            .putExtra("news_item_cover_img_url", newsBean.picUrl[0]));
                } else {
                    startActivity(new Intent(getActivity(), InfoNewsDetailsActivity.class)
                            .putExtra("news_id", newsBean.id + "")
                            .putExtra("originID", newsBean.origin_id + "")
                            .putExtra("news_item_cover_img_url", ""));
                }

                getActivity().overridePendingTransition(R.anim.y, 0);
            }
        }
    }

    @Override
    public void clickVideoIndex(int position, Object tag, int extra) {
        selectedPosition = position;

        // The presenter is called only when a different row starts playing; repeated taps on the
        // same video only resend the broadcast.
        if (playingIndex != selectedPosition) {
            playingIndex = selectedPosition;
            currentNewsId = newsList.get(selectedPosition).id + "";

            // 取消关注
            getPresenter().cancelCollect();

            // 确认状态
            getPresenter().checkStatus();
        }

        // 发送广播
        Intent intent = new Intent();
        // This broadcast goes out on every video tap, with -2 under "audio_action_key".
        intent.setAction("audio_listener_action");
        intent.putExtra("audio_action_key", -2);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object tag, int strId) {
        // strId is the option code sent by the dialog. The share cases require both user info and
        // a non-empty AuthInterceptor.authToken, and open LoginActivity otherwise.
        switch (strId) {
            case 1000:
                ToastUtil.show((Context) getActivity(), "百姓圈：未开放......");
                break;
            case 1001:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList != null && newsList.size() > 0) {
                        // 微信好友
                        if (AccountRequests.getInstance().getUserInfo() != null) {
                            String nickname = AccountRequests.getInstance().getUserInfo().nickname;
                            // A missing nickname becomes "", so the share text then starts with "@
                            // " followed by the string resource.
                            if (nickname == null || nickname.equals("")) {
                                nickname = "";
                            }
                            NewsBean newsBean = newsList.get(selectedPosition);
                            // The second argument is 0 here and 1 in the next case; that value is
                            // the only difference between the two WeChat shares.
                            WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 0, newsBean.share_link, newsBean.title, "@" + nickname + " " + getString(R.string.kx), newsBean.video_cover_img);
                        }
                    }
                }
                break;
            case 1002:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList != null && newsList.size() > 0) {
                        // 微信朋友圈
                        NewsBean newsBean = newsList.get(selectedPosition);
                        WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 1, newsBean.share_link, newsBean.title, "", newsBean.video_cover_img);
                    }
                }
                break;
            case 1003:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList != null && newsList.size() > 0) {
                        // 微博
                        if (AccountRequests.getInstance().getUserInfo() != null) {
                            String nickname = AccountRequests.getInstance().getUserInfo().nickname;
                            if (nickname == null || nickname.equals("")) {
                                nickname = "";
                            }
                            NewsBean newsBean = newsList.get(selectedPosition);
                            WeiboShare.getInstance().shareWebpage(getActivity(), newsBean.share_link, newsBean.title, "@" + nickname + " " + getString(R.string.kx), newsBean.video_cover_img);
                        }
                    }
                }

                break;
            case 1004:
                // Share info is requested with the item's origin_id, not its id.
                getPresenter().getShareInfo(newsList.get(selectedPosition).origin_id + "");
                break;
            case 1005:
                // praise acts on currentNewsId, so it is set from the selected row first.
                currentNewsId = newsList.get(selectedPosition).id + "";

                getPresenter().praise();
                break;
        }
    }

    /**
     * Receives events posted with tag "from_vinan_list", the uiType passed to VideoDetailActivity.
     * Each branch updates the row at selectedPosition, which must still point at the item that was
     * opened.
     */
    @Subscriber(tag = "from_vinan_list")
    public void flushNewsItem(Object type) {
        if (type != null) {
            String flushType = type.toString();
            if (flushType.equals("key_video_comment")) {// 评论回来刷新Item
                // A comment made on the detail screen raises the count by one, e.g. commentNum 5
                // becomes 6.
                newsList.get(selectedPosition).commentNum = newsList.get(selectedPosition).commentNum + 1;
                newsAdapter.notifyItemChanged(selectedPosition);

                // Only page one is cached; remove then put replaces the stored copy with the
                // current list.
                if (pageIndex == 1) {
                    cacheManager.remove("vinan_list");
                    cacheManager.put("vinan_list", (ArrayList) newsList);
                }
            } else if (flushType.equals("key_video_comment_thumb_up_OK")) {// 点赞回来刷新Item
                ToastUtil.show((Context) getActivity(), getString(R.string.na));

                newsList.get(selectedPosition).is_support = 1;
                newsList.get(selectedPosition).support_num = newsList.get(selectedPosition).support_num + 1;

                newsAdapter.notifyItemChanged(selectedPosition);

                if (pageIndex == 1) {
                    cacheManager.remove("vinan_list");
                    cacheManager.put("vinan_list", (ArrayList) newsList);
                }
            } else if (flushType.equals("key_video_comment_thumb_up_cancel")) {// 取消点赞回来刷新Item
                ToastUtil.show((Context) getActivity(), getString(R.string.bi));

                newsList.get(selectedPosition).is_support = 0;
                newsList.get(selectedPosition).support_num = newsList.get(selectedPosition).support_num - 1;
                newsAdapter.notifyItemChanged(selectedPosition);

                if (pageIndex == 1) {
                    cacheManager.remove("vinan_list");
                    cacheManager.put("vinan_list", (ArrayList) newsList);
                }
            }
        }
    }

    /**
     * ######################################业务逻辑与实现代码###########################################
     */

    private Handler carouselHandler;

    private Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrollEnabled) {
                carouselIndex = (carouselIndex % (carouselCount + 1)) + 1;
                mSViewPager.setCurrentItem(carouselIndex);
                carouselHandler.postDelayed(carouselRunnable, carouselDelay);
            } else {
                carouselHandler.postDelayed(carouselRunnable, 5000);
            }
        }
    };

    private void initViews() {
        // All cache reads and writes use this manager, so initViews has to run before
        // loadCachedNews, as onViewCreated does.
        cacheManager = CacheManager.get(getActivity());

        // The adapter shares newsList and reports row taps through this fragment's listeners.
        newsAdapter = new InfoNewsFragmentAdapter(newsList, getActivity(), this, false);
        newsAdapter.setVideoListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));// 必须设置LayoutManager
        rvData.setAdapter(newsAdapter);

        //设置下拉刷新的listener
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Stops the carousel and empties its pages and the adapter's data, so the carousel
                // data that arrives next builds a fresh pager.
                stopCarousel();

                // 清除页面集合
                topPageViews.clear();
                if (topPagerAdapter != null) {
                    topPagerAdapter.getWheels().clear();
                    topPagerAdapter.getViews().clear();
                    mSViewPager.getAdapter().notifyDataSetChanged();
                }

                // Carousel items and the list are requested separately; the list request follows
                // through onPullRefresh.
                getPresenter().loadVietnameseNews();

                // 列表请求
                InfoVietnameseFragment.this.onPullRefresh(refreshLayout);
            }
        });

        //设置上拉加载更多的listener
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                InfoVietnameseFragment.this.onLoadMore(refreshLayout);
            }
        });

        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);// 默认开启上拉加载更多,true

        rvData.setPadding(0, 0, 0, 120);
    }

    // 请求缓存列表
    private void loadCachedNews() {
        // "vinan_list" holds the cached first page, and "Vvinan_wheels_list" holds carousel items
        // that onInsert already padded with duplicate ends, so they are not padded again here.
        List<NewsBean> savedNews = (ArrayList) cacheManager.getAsObject("vinan_list");
        List<NewsWheelsBean> wheelsBeans = (ArrayList) cacheManager.getAsObject("Vvinan_wheels_list");

        // A cached list is appended to newsList; with no cache, page one is requested as a
        // refresh.
        if (savedNews != null && savedNews.size() > 0) {
            newsList.addAll(savedNews);

            newsAdapter.notifyDataSetChanged();
        } else {
            requestNews(true);
        }

        if (wheelsBeans != null && wheelsBeans.size() > 0) {
            topPageViews.clear();

            for (int i = 0; i < wheelsBeans.size(); i++) {
                FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dc, null, false);
                ((TextView) layout.findViewById(R.id.hu)).setText(wheelsBeans.get(i).title);
                topPageViews.add(layout);
            }

            // 页面数量，-2：去掉首尾两个衔接用的复制项
            carouselCount = wheelsBeans.size() - 2;
            // Because the cached list is already padded, carouselCount = size - 2 gives the real
            // page count directly.
            setupTopPager(getActivity(), topPageViews, wheelsBeans);

            // 轮播状态
            updateCarouselState(carouselCount);
        } else {// 联网请求首页资讯列表轮播图
            getPresenter().loadVietnameseNews();
        }
    }

    private void updateCarouselState(int count) {
        // count is the number of real pages. A single item is not padded, so carouselCount is 1 -
        // 2 = -1 and auto scroll stays off.
        if (count < 2) {// 不轮播
            autoScrollEnabled = false;
        } else {// 轮播
            autoScrollEnabled = true;

            // Any queued 10086 chain is cleared first, so only one loop runs at a time even when
            // setUserVisibleHint calls this twice in a row.
            messageHandler.removeMessages(10086);
            // The first step comes after one second; the handler then schedules each next step
            // itself.
            messageHandler.sendEmptyMessageDelayed(10086, 1000);
        }
    }

    public void stopCarousel() {
        // Each handler step schedules the next, so removing the queued message ends the loop.
        messageHandler.removeMessages(10086);
    }

    /**
     * The first call builds and configures the pager; later calls only swap its data and return to
     * page 1.
     */
    private void setupTopPager(Context context, ArrayList<FrameLayout> views, List<NewsWheelsBean> wheels) {
        if (topPagerAdapter == null) {// 首次，新建Pager
            topPagerAdapter = new NewsTopPagerAdapter(context, views, wheels);
            mSViewPager.setAdapter(topPagerAdapter);

            // 页面间距
            mSViewPager.setPageMargin(20);

            //设置ViewPager切换效果，即实现画廊效果
            mSViewPager.setPageTransformer(true, new ScalePageTransformer());

            // 从第一个真实页面开始（下标0为衔接用的复制项）
            carouselIndex = 1;
            // Position 0 is the copy of the last item, so play starts at 1, the first real item.
            mSViewPager.setCurrentItem(carouselIndex);

            // 允许滚动
            mSViewPager.setCanScroll(true);

            //设置滚动时间
            viewPagerScroller = new ViewPagerScroller(getActivity());
            // Sets the animated page change to 500 ms.
            viewPagerScroller.setScrollDuration(500);
            viewPagerScroller.attachTo(mSViewPager);

            // 监听滚动事件
            mSViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        // Dragging only pauses the advance; the handler keeps running and moves
                        // pages again once the state becomes idle or settling.
                        case ViewPager.SCROLL_STATE_DRAGGING:// 拖拽时，自动轮播停止
                            autoScrollEnabled = false;
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:// 停住时，自动轮播开始
                            // Jumps from a copied end page to its real page without animation.
                            // With [C,A,B,C,A] and carouselCount 3, idle at 0 jumps to 3 (C) and
                            // idle at 4 jumps to 1 (A).
                            if (mSViewPager.getCurrentItem() == 0) {
                                mSViewPager.setCurrentItem(carouselCount, false);
                            } else if (mSViewPager.getCurrentItem() == carouselCount + 1) {
                                mSViewPager.setCurrentItem(1, false);
                            }
                            // Syncs carouselIndex so the next automatic step continues from where
                            // the user stopped.
                            carouselIndex = mSViewPager.getCurrentItem();

                            autoScrollEnabled = true;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:// 滚动时，自动轮播开始
                            autoScrollEnabled = true;
                            break;
                    }
                }
            });

        } else {// 非首次，更新资源
            topPagerAdapter.setWheels(wheels);
            topPagerAdapter.setViews(views);
            mSViewPager.getAdapter().notifyDataSetChanged();

            // 设置，头部
            carouselIndex = 1;
            // New data always starts again at the first real page.
            mSViewPager.setCurrentItem(carouselIndex);
        }
    }

    ViewPagerScroller viewPagerScroller;
    /**
     * Created on the fragment's thread, so page changes happen on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10086) {
                if (autoScrollEnabled) {
                    // With carouselCount 3 the index goes 1, 2, 3, 4, then (4 % 4) + 1 = 1;
                    // reaching 4 animates to the copy of the first item, and the idle listener
                    // swaps it for real page 1.
                    carouselIndex = (carouselIndex % (carouselCount + 1)) + 1;
                    mSViewPager.setCurrentItem(carouselIndex);

                    // Both branches reschedule, so the loop keeps running while auto scroll is
                    // paused.
                    messageHandler.sendEmptyMessageDelayed(10086, 4000);
                } else {
                    messageHandler.sendEmptyMessageDelayed(10086, 4000);
                }
            }
        }
    };

    @Override
    public void onInsert(Object obj, int type) {
        // Type 106 carries carousel items, 104 toggles the selected item's support, 105 toggles
        // its follow state, and 101 does nothing.
        if (type == 106) {
            List<NewsWheelsBean> wheels = (ArrayList<NewsWheelsBean>) obj;

            if (wheels != null && wheels.size() > 0) {
                mSViewPager.setVisibility(View.VISIBLE);
            } else {
                mSViewPager.setVisibility(View.GONE);
            }

            if (wheels.size() >= 2) {// 元素大于2才进行衔接，1或0，不进行衔接
                // [A,B,C] becomes [C,A,B,C,A]: after the insert at 0, index 1 holds the original
                // first item, which is appended as the last entry.
                wheels.add(0, wheels.get(wheels.size() - 1));// 将原最后一个元素放在第一个位置，作用，复制
                wheels.add(wheels.get(1));
            }


            // Pages are appended to topPageViews; the refresh handler empties that list before new
            // carousel data is requested.
            for (int i = 0; i < wheels.size(); i++) {
                FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dc, null, false);
                ((TextView) layout.findViewById(R.id.hu)).setText(wheels.get(i).title);
                topPageViews.add(layout);
            }

            // 页面数量，-2：去掉首尾两个衔接用的复制项
            carouselCount = wheels.size() - 2;
            setupTopPager(getActivity(), topPageViews, wheels);

            // 轮播状态
            updateCarouselState(carouselCount);

            // 缓存轮播图
            cacheManager.remove("Vvinan_wheels_list");
            // The padded list is cached, so loadCachedNews can use it without padding it again.
            cacheManager.put("Vvinan_wheels_list", (ArrayList) wheels);
        } else if (type == 101) {
        } else if (type == 104) {// 点赞或取消点赞
            // Toggles against the current state: support 1 becomes 0 and the count drops by one;
            // otherwise support becomes 1 and the count rises by one.
            if (newsList.get(selectedPosition).is_support == 1) {
                ToastUtil.show((Context) getActivity(), getString(R.string.bi));
                newsList.get(selectedPosition).is_support = 0;
                newsList.get(selectedPosition).support_num = newsList.get(selectedPosition).support_num - 1;
            } else {
                ToastUtil.show((Context) getActivity(), getString(R.string.na));
                newsList.get(selectedPosition).is_support = 1;
                newsList.get(selectedPosition).support_num = newsList.get(selectedPosition).support_num + 1;
            }
            newsAdapter.notifyItemChanged(selectedPosition);

            if (pageIndex == 1) {
                cacheManager.remove("vinan_list");
                cacheManager.put("vinan_list", (ArrayList) newsList);
            }
        } else if (type == 105) {// 关注或取消关注
            // obj's text is shown as the toast before the follow flag flips.
            ToastUtil.show((Context) getActivity(), obj.toString());
            if (newsList.get(selectedPosition).is_follow == 1) {
                newsList.get(selectedPosition).is_follow = 0;  // 取消关注
            } else {
                newsList.get(selectedPosition).is_follow = 1;  // 关注
            }
            newsAdapter.notifyItemChanged(selectedPosition);

            if (pageIndex == 1) {
                cacheManager.remove("vinan_list");
                cacheManager.put("vinan_list", (ArrayList) newsList);
            }
        }
    }

    // 请求资讯列表
    private void requestNews(boolean isRefresh) {
        // isRefresh is true for pull-to-refresh and for an empty cache, and false for load-more.
        getPresenter().loadNews(isRefresh);
    }

    // 下拉刷新
    public void onPullRefresh(RefreshLayout refreshLayout) {
        // Resets to page one before asking for the list again.
        pageIndex = 1;
        requestNews(true);
    }

    // 上拉加载更多
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex moves on only while loadMoreEnabled is true, but the request is sent either
        // way.
        if (loadMoreEnabled) {
            pageIndex++;
        }

        requestNews(false);
    }


    /**
     * Required by ListChangeListener; these callbacks do nothing here.
     */
    @Override
    public void onAdd(Object value) {

    }

    @Override
    public void onRemoveAt(int index) {

    }

    @Override
    public void onUpdate(Object t, int index) {

    }

    /**
     * Required by OnChildActionListener; check and long-click events are ignored.
     */
    @Override
    public void onChildCheck(View view, int position, Object tag, Object obj) {

    }

    @Override
    public void onChildLongClick(View view, int position, Object tag, Object obj) {

    }
}
