/*
 * Shows a news feed tab: a looping banner carousel above a RecyclerView of news rows, with
 * pull-to-refresh and load-more. Loading is requested from DefaultPresenter, and onInsert acts on
 * a result code passed in its position argument: 106 delivers banner items, 100 and 101 hide or
 * show the end-of-data text, and 104 and 105 apply like and follow toggles. Tapping a row opens an
 * article or video detail screen. Tapping a video row's "more" control opens an OptionDialog whose
 * menu ids arrive in onItemLongClick. Banner auto-advance runs on a self-reposting Handler
 * message, which clearData cancels whenever the tab is hidden, refreshed or torn down.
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

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.DefaultPresenter;
import unnamed.InfoConstants;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.OnChildActionListener;
import unnamed.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.ViewPagerScroller;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

@RequiresPresenter(DefaultPresenter.class)
public class DefaultFragment extends ICQLazyFragment<DefaultPresenter> implements ListChangeListener, OnChildActionListener, OnItemLongClickListener, VideoClickListener {

    /**
     * The four bound view fields are filled by ButterKnife in onCreateView and set back to null by
     * unbind, so any code that can run before the view exists or after onFragmentDestroyView must
     * null-check them.
     */
    @BindView(R.id.k1)
    SViewPager mSViewPager;

    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    @BindView(R.id.wq)
    RecyclerView rvData;

    @BindView(R.id.hk)
    TextView allDataTv;
    private Unbinder unbinder;

    /**
     * bannerCount is the number of real banner items, and the pager holds bannerCount + 2 pages:
     * real items sit at 1..bannerCount, a copy of the last item at 0 and a copy of the first at
     * bannerCount + 1. currentBannerIndex is the page that auto-advance steps from.
     */
    private int currentBannerIndex, bannerCount;

    public InfoNewsFragmentAdapter newsAdapter;

    private NewsTopPagerAdapter topPagerAdapter = null;
    private ArrayList<FrameLayout> bannerViews = new ArrayList<FrameLayout>();
    /**
     * The adapter is built on this list in initViews, and rows are read and changed by index here,
     * mostly at selectedPosition, followed by a notify call on the adapter.
     */
    public List<NewsBean> newsList = new ArrayList();
    /**
     * onLoadMore advances pageNum only while this is true.
     */
    public boolean hasMore = false;
    /**
     * Set to true on the first visible hint and never reset, so onViewCreated can start loading
     * when the hint arrived before the view was built.
     */
    boolean userVisible;
    public boolean pullToRefreshEnabled = true;
    /**
     * Starts at 1 and is reset to 1 by every refresh.
     */
    public int pageNum = 1;
    public String urlId;//地址ID
    public int tabIndex;//tab索引
    /**
     * Row of the last video whose player was tapped; -1 means none yet, so the first tap always
     * counts as a new video.
     */
    int lastVideoIndex = -1;
    /**
     * Adapter position of the last tapped row; dialog actions, the 104 and 105 results and
     * pauseVideo all act on this row.
     */
    int selectedPosition;
    /**
     * Created on first use in onChildClick and then reused.
     */
    OptionDialog moreDialog;

    /**
     * False while the user drags the banner or when there are fewer than two items; set back to
     * true when the pager settles or goes idle.
     */
    private boolean autoScrollEnabled;

    private Handler scrollHandler;

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrollEnabled) {
                currentBannerIndex = currentBannerIndex % (bannerCount + 1) + 1;

                mSViewPager.setCurrentItem(currentBannerIndex);

                scrollHandler.postDelayed(autoScrollRunnable, autoScrollInterval);
            } else {
                scrollHandler.postDelayed(autoScrollRunnable, 5000);
            }
        }
    };

    private int autoScrollInterval = 4000;
    ViewPagerScroller bannerScroller;
    /**
     * Holds the id of the chosen item as a string, set in clickVideoIndex and again before
     * removeItem.
     */
    public String currentVideoId;

    public DefaultFragment() {
        super(R.layout.d9, true);
    }

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, contentView);
        // Paired with the unregister in onFragmentDestroyView, so each created view registers once
        // and unregisters once.
        EventBus.getDefault().register(this);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires an arguments Bundle, because getArguments() returns null when none was set and
        // the next line would then throw. tabIndex is fixed at 1 instead of being read from the
        // arguments.
        Bundle bundle = getArguments();
        urlId = bundle.getString("url_id");
        tabIndex = 1;
        showContentView();
        initViews();

        // Handles the tab becoming visible before its view was built: setUserVisibleHint only
        // recorded userVisible when no activity was attached yet, so loading starts here instead.
        if ((newsList == null || newsList.size() <= 0) && userVisible)
            startLoad();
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

        // Unbinding comes before clearData, so the view fields are already null and clearData's
        // checks skip them. Only the list, the banner view list and the pending message are
        // cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        clearData();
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
        // Runs clearData a second time; its null checks let it run after the views were unbound.
        clearData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible loads only when the list is empty. Hiding the tab empties the list and
        // banner through clearData, so each return to the tab starts a fresh load.
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;

            if ((newsList == null || newsList.size() <= 0) && getActivity() != null)
                startLoad();
        } else {
            // This can run before the view exists, which is why clearData null-checks every view.
            clearData();

            pauseVideo();
        }
    }

    /**
     * k5 opens search. k4 opens the footprint screen when AccountRequests has user info, and the
     * login screen when it has none.
     */
    @OnClick({R.id.k5, R.id.k4})
    public void onViewClicked(View view) {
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
    public void onChildClick(View view, int position, Object tag, Object data) {
        // Every row tap is refused with a toast when NetworkUtils reports background data as
        // disabled.
        if (!NetworkUtils.isBackgroundDataEnabled(getActivity())) {
            ToastUtil.show((Context) getActivity(), getString(R.string.nn));
            return;
        }

        NewsBean newsBean = (NewsBean) data;
        selectedPosition = position;
        // The item is flagged as read before the branching, so a "more" tap also marks it.
        newsBean.isRead = true;

        if (null != tag && tag.toString().equals("news_list_item_video_more")) {
            // The dialog is built once, but its title and both label states are reset from the
            // tapped item on every show.
            if (moreDialog == null) {
                moreDialog = new OptionDialog(getActivity(), R.layout.cv, 100);
                moreDialog.setListener(this);
            }
            moreDialog.show();
            moreDialog.getTitleView().setText(getString(R.string.cw));
            moreDialog.setLeftLabelState(newsList.get(position).is_follow);
            moreDialog.setRightLabelState(newsList.get(position).is_support);
            moreDialog.refreshLeftLabel();
            moreDialog.refreshRightLabel();
            return;
        }

        // The row view is looked up to tint its title and, for a video, to read its player height.
        // findViewByPosition returns null for a row that is not laid out.
        View view1 = rvData.getLayoutManager().findViewByPosition(position);

        if (newsBean.info_type == InfoConstants.NewsType.VIDEO) {
            ((TextView) view1.findViewById(R.id.it).findViewById(R.id.iv)).setTextColor(getResources().getColor(R.color.i4));

            JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) view1.findViewById(R.id.ix);

            // video_H passes the list player's current height in pixels to the detail screen,
            // along with the item's counters and links.
            startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                    .putExtra("informationID", "" + newsBean.id)
                    .putExtra("readNum", newsBean.read_num)
                    .putExtra("commentNum", newsBean.commentNum)
                    .putExtra("supportNum", newsBean.support_num)
                    .putExtra("isSupport", newsBean.is_support)
                    .putExtra("video_thumb", newsBean.video_cover_img)
                    .putExtra("video_url", newsBean.link)
                    .putExtra("share_link", newsBean.share_link)
                    .putExtra("title", newsBean.title)
                    .putExtra("video_H", jcVideoPlayerStandard.getHeight()).putExtra("uiType", "from_vinan_list"));

            getActivity().overridePendingTransition(R.anim.y, 0);

        } else if (newsBean.info_type == InfoConstants.NewsType.ESSAY) {

            // Each essay layout keeps its title TextView under a different container id, so
            // essay.type picks the pair to tint. Any other type skips the tint.
            if (newsBean.essay.type == InfoConstants.NewsType.FIRST_ESSAY_LAYOUT) {
                ((TextView) view1.findViewById(R.id.hw).findViewById(R.id.hy)).setTextColor(getResources().getColor(R.color.i4));
            } else if (newsBean.essay.type == InfoConstants.NewsType.SECOND_ESSAY_LAYOUT) {
                ((TextView) view1.findViewById(R.id.i3).findViewById(R.id.i6)).setTextColor(getResources().getColor(R.color.i4));
            } else if (newsBean.essay.type == InfoConstants.NewsType.THIRD_ESSAY_LAYOUT) {
                ((TextView) view1.findViewById(R.id.ic).findViewById(R.id.ie)).setTextColor(getResources().getColor(R.color.i4));
            } else if (newsBean.essay.type == InfoConstants.NewsType.FOURTH_ESSAY_LAYOUT) {
                ((TextView) view1.findViewById(R.id.ik).findViewById(R.id.im)).setTextColor(getResources().getColor(R.color.i4));
            }

            // Only the first picture URL is passed as the cover; when there is no picture, an
            // empty string is sent.
            if (newsBean.picUrl != null && newsBean.picUrl.length > 0) {
                startActivity(new Intent(getActivity(), InfoNewsDetailsActivity.class).putExtra("news_id", "" + newsBean.id)
                        .putExtra("originID", "" + newsBean.origin_id)
                        .putExtra("news_item_cover_img_url", newsBean.picUrl[0]));
            } else {
                startActivity(new Intent(getActivity(), InfoNewsDetailsActivity.class).putExtra("news_id", "" + newsBean.id)
                        .putExtra("originID", "" + newsBean.origin_id)
                        .putExtra("news_item_cover_img_url", ""));
            }
            getActivity().overridePendingTransition(R.anim.y, 0);
        }
    }

    /**
     * updateStatus, and fetchInfo when a non-empty auth token exists, run only when the tapped
     * video's row differs from the last one. Repeat taps on the same row do not repeat them. index
     * is not read.
     */
    @Override
    public void clickVideoIndex(int position, Object tag, int index) {
        selectedPosition = position;

        if (lastVideoIndex != selectedPosition) {
            lastVideoIndex = selectedPosition;
            currentVideoId = "" + newsList.get(selectedPosition).id;

            getPresenter().updateStatus();

            if (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("")) {
                getPresenter().fetchInfo();
            }
        }

        // The broadcast on "audio_listener_action" with key -2 is sent on every video tap, repeats
        // included.
        Intent intent = new Intent();
        intent.setAction("audio_listener_action");
        intent.putExtra("audio_action_key", -2);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onItemLongClick(OptionDialog dialog, View longClickView, Object object, int menuId) {
        // Menu ids come from moreDialog and act on the row that onChildClick stored in
        // selectedPosition.
        switch (menuId) {
            case 1000://百姓圈

                ToastUtil.show((Context) getActivity(), "百姓圈：未开放......");
                break;
            case 1001://分享微信朋友
                // Each share action needs both user info and a non-empty
                // AuthInterceptor.authToken. Otherwise the login screen opens and nothing is
                // shared.
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (newsList != null && newsList.size() > 0 && AccountRequests.getInstance().getUserInfo() != null) {
                    String userName = AccountRequests.getInstance().getUserInfo().nickname;
                    // A null or empty nickname becomes "", giving share text "@ " followed by
                    // R.string.kx.
                    if (userName == null || userName.equals("")) {
                        userName = "";
                    }

                    NewsBean newsBean = newsList.get(selectedPosition);
                    WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 0, newsBean.share_link, newsBean.title, "@"+userName+" "+getString(R.string.kx), newsBean.video_cover_img);
                }
                break;
            case 1002://分享朋友圈
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (newsList != null && newsList.size() > 0) {
                    NewsBean newsBean = newsList.get(selectedPosition);
                    // This differs from 1001 only in the scene argument 1 and in an empty
                    // description without the nickname.
                    WeChatShare.getInstance().shareWebpageWithImageUrl(getActivity(), 1, newsBean.share_link, newsBean.title, "", newsBean.video_cover_img);
                }
                break;
            case 1003://分享微博
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (newsList != null && newsList.size() > 0 && AccountRequests.getInstance().getUserInfo() != null) {
                    String userName = AccountRequests.getInstance().getUserInfo().nickname;
                    if (userName == null || userName.equals("")) {
                        userName = "";
                    }

                    NewsBean newsBean = newsList.get(selectedPosition);
                    WeiboShare.getInstance().shareWebpage(getActivity(), newsBean.share_link, newsBean.title, "@"+userName+" "+getString(R.string.kx), newsBean.video_cover_img);
                }
                break;
            case 1004://举报
                // Reporting is keyed by origin_id, while the other actions use id.
                getPresenter().reportItem("" + newsList.get(selectedPosition).origin_id);
                break;
            case 1005://关注
                // currentVideoId is reassigned to this row's id just before removeItem. It is the
                // same field that clickVideoIndex sets.
                currentVideoId = "" + newsList.get(selectedPosition).id;
                getPresenter().removeItem();
                break;
        }
    }

    private void initViews() {
        // This fragment is passed to the adapter as its listener, and setVideoListener routes
        // video taps to clickVideoIndex.
        newsAdapter = new InfoNewsFragmentAdapter(newsList, getActivity(), this,false);
        newsAdapter.setVideoListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(newsAdapter);

        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull first clears the rows and banner and stops auto-advance. It then empties
                // the banner adapter's own wheel and view lists and notifies the pager. Finally it
                // reloads the banner items and, through onRefresh, the first page.
                clearData();

                bannerViews.clear();

                if (topPagerAdapter != null) {
                    topPagerAdapter.getWheels().clear();
                    topPagerAdapter.getViews().clear();

                    mSViewPager.getAdapter().notifyDataSetChanged();
                }

                getPresenter().loadWheels();
                DefaultFragment.this.onRefresh(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                DefaultFragment.this.onLoadMore(refreshLayout);
            }
        });
        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);

        // The bottom padding is 120 raw pixels, not dp.
        rvData.setPadding(0, 0, 0, 120);
    }

    /**
     * Requests banner items and a clearing news load from the presenter together.
     */
    private void startLoad() {
        getPresenter().loadWheels();
        loadNews(true);
    }

    private void pauseVideo() {
        // Acts only when the shared JCMediaManager player is playing. In that case it updates the
        // player view in the row at selectedPosition and pauses the media player. Any exception,
        // such as that row not being laid out, is logged instead of thrown.
        try {
            if (JCMediaManager.instance() != null) {
                if (JCMediaManager.instance().mediaPlayer != null) {
                    if (JCMediaManager.instance().mediaPlayer.isPlaying()) {

                        View view = rvData.getLayoutManager().findViewByPosition(selectedPosition);
                        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.ix);

                        jcVideoPlayerStandard.onEvent(3);
                        JCMediaManager.instance().mediaPlayer.pause();
                        jcVideoPlayerStandard.setUiWitStateAndScreen(5);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(ex);
        }
    }

    /**
     * With two or more real items, auto-advance is enabled and the first tick is posted after 1000
     * ms. With fewer items it stays off and nothing is posted.
     */
    private void updateAutoScroll(int bannerCount) {
        if (bannerCount < 2) {
            autoScrollEnabled = false;
        } else {
            autoScrollEnabled = true;
            messageHandler.sendEmptyMessageDelayed(10086, 1000);
        }
    }

    public void clearData() {
        // Removing message 10086 ends the banner loop, because each tick only reposts itself.
        messageHandler.removeMessages(10086);

        // Every field is null-checked because this runs from setUserVisibleHint before the view
        // exists and from onFragmentDestroyView after unbind.
        if (newsList != null) newsList.clear();
        if (newsAdapter != null) newsAdapter.notifyDataSetChanged();
        if (rvData != null) rvData.removeAllViews();

        if (bannerViews != null) bannerViews.clear();
        if (topPagerAdapter != null) topPagerAdapter.notifyDataSetChanged();
        if (mSViewPager != null) mSViewPager.removeAllViews();
    }

    /**
     * Starts on page 1, the first real item, because page 0 holds the copy of the last item. The
     * attached scroller makes each page change take 500 ms.
     */
    private void setupBanner(Context context, ArrayList<FrameLayout> scrollViews, List<NewsWheelsBean> netWheelsBeenList) {
        topPagerAdapter = new NewsTopPagerAdapter(context, scrollViews, netWheelsBeenList);

        mSViewPager.setAdapter(topPagerAdapter);
        mSViewPager.setPageMargin(20);
        mSViewPager.setPageTransformer(true, new ScalePageTransformer());
        currentBannerIndex = 1;
        mSViewPager.setCurrentItem(1);
        mSViewPager.setCanScroll(true);

        bannerScroller = new ViewPagerScroller(getActivity());
        bannerScroller.setScrollDuration(500);
        bannerScroller.attachTo(mSViewPager);

        mSViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // States 0, 1 and 2 are idle, dragging and settling. When the pager goes idle on a
                // copy page, it jumps without animation to the real page with the same content:
                // with bannerCount 3, page 0 goes to 3 and page 4 goes to 1. This makes the loop
                // look endless. Dragging pauses auto-advance.
                switch (state) {
                    case 0:
                        if (mSViewPager.getCurrentItem() == 0) {
                            mSViewPager.setCurrentItem(bannerCount, false);
                        } else if (mSViewPager.getCurrentItem() == bannerCount + 1) {
                            mSViewPager.setCurrentItem(1, false);
                        }
                        currentBannerIndex = mSViewPager.getCurrentItem();

                        autoScrollEnabled = true;
                        break;
                    case 1:
                        autoScrollEnabled = false;
                        break;
                    case 2:
                        autoScrollEnabled = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    @Override
    public void onAdd(Object data) {
    }

    @Override
    public void onInsert(Object data, int position) {
        // Here position carries a result code, not a list index.
        if (position == 106) {
            List<NewsWheelsBean> netWheelsBeenList = (ArrayList) data;

            if (netWheelsBeenList != null && netWheelsBeenList.size() > 0) {
                mSViewPager.setVisibility(View.VISIBLE);
            } else {
                mSViewPager.setVisibility(View.GONE);
            }
            if (netWheelsBeenList == null) {
                return;
            }

            // Pads the list for looping: [A,B,C] becomes [C,A,B,C], and since get(1) is now A, it
            // then becomes [C,A,B,C,A]. A list of one item is left unpadded.
            if (netWheelsBeenList.size() >= 2) {
                netWheelsBeenList.add(0, netWheelsBeenList.get(netWheelsBeenList.size() - 1));
                netWheelsBeenList.add(netWheelsBeenList.get(1));
            }

            // One banner page is inflated for each entry, copies included, and shows that entry's
            // title. Pages are appended to bannerViews, which refresh and clearData empty
            // beforehand.
            for (int i = 0; i < netWheelsBeenList.size(); i++) {
                FrameLayout scrollView = (FrameLayout) LayoutInflater
                        .from(getActivity()).inflate(
                                R.layout.dc, null, false);

                TextView titleTv = (TextView) scrollView.findViewById(R.id.hu);
                titleTv.setText(netWheelsBeenList.get(i).title);

                bannerViews.add(scrollView);
            }

            // Subtracts the two copies: 5 entries give bannerCount 3.
            bannerCount = netWheelsBeenList.size() - 2;
            setupBanner(getActivity(), bannerViews, netWheelsBeenList);
            updateAutoScroll(bannerCount);
        } else if (position == 101) {
            // Code 101 shows the end-of-data text and code 100 hides it.
            allDataTv.setVisibility(View.VISIBLE);
        } else if (position == 100) {//内容
            allDataTv.setVisibility(View.GONE);
        } else if (position == 104) {//点赞
            // Toggles the like locally: a liked item (is_support 1) becomes 0 with support_num -
            // 1, otherwise it becomes 1 with support_num + 1. Only that row is redrawn.
            if (newsList.get(selectedPosition).is_support == 1) {
                ToastUtil.show((Context) getActivity(), getString(R.string.bi));
                newsList.get(selectedPosition).is_support = 0;
                newsList.get(selectedPosition).support_num = (newsList.get(selectedPosition).support_num - 1);
            } else {
                ToastUtil.show((Context) getActivity(), getString(R.string.na));
                newsList.get(selectedPosition).is_support = 1;
                newsList.get(selectedPosition).support_num = (newsList.get(selectedPosition).support_num + 1);
            }
            newsAdapter.notifyItemChanged(selectedPosition);
        } else if (position == 105) {//关注
            // The toast shows the text that data carries, then is_follow flips between 1 and 0.
            ToastUtil.show((Context) getActivity(), data.toString());

            if (newsList.get(selectedPosition).is_follow == 1) {
                newsList.get(selectedPosition).is_follow = 0;
            } else {
                newsList.get(selectedPosition).is_follow = 1;
            }
            newsAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onRemoveAt(int position) {
    }

    @Override
    public void onUpdate(Object data, int position) {
    }

    private void loadNews(boolean clear) {

        getPresenter().loadNews(clear);
    }

    public void onRefresh(RefreshLayout refreshLayout) {

        // pageNum is reset before the clearing load.
        pageNum = 1;
        loadNews(true);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {

        // Without hasMore, pageNum stays the same and that page is requested again without
        // clearing.
        if (hasMore) {
            pageNum++;
        }
        loadNews(false);
    }

    /**
     * Drives banner auto-advance: each 10086 message reposts itself after 4000 ms whether or not
     * it moved the pager, so the loop runs until clearData removes it. With bannerCount 3 the
     * index steps 1, 2, 3, 4, and then 4 % 4 + 1 gives 1. Page 4, the copy of the first item, is
     * swapped for page 1 by the idle handler in setupBanner.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 10086) {
                if (autoScrollEnabled) {
                    currentBannerIndex = currentBannerIndex % (bannerCount + 1) + 1;

                    mSViewPager.setCurrentItem(currentBannerIndex);
                    messageHandler.sendEmptyMessageDelayed(10086, 4000);
                } else {
                    messageHandler.sendEmptyMessageDelayed(10086, 4000);
                }
            }
        }
    };

    /**
     * Long clicks and check events on rows are ignored; only onChildClick reacts to rows.
     */
    @Override
    public void onChildLongClick(View view, int position, Object tag, Object data) {

    }

    @Override
    public void onChildCheck(View view, int position, Object tag, Object data) {

    }
}
