/*
 * Displays one news article and its recommended articles and paged comments, and handles follow,
 * like, comment, share and image-save actions for it. onCreate reads the intent and asks the
 * presenter to load the article. The presenter answers through onInsert with a position code: 100
 * delivers the article, and only then are the detail views inflated, sized, wired and filled, and
 * the WebView loaded. The other codes show the empty page or update follow, like and comment
 * state. Most handlers read newsDetails and the views found in initDetailView, so they assume code
 * 100 has already been handled.
 */
package com.belvalin.dongxingport.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoNewsDetailsAdapter;
import com.belvalin.dongxingport.adapter.InfoNewsDetailsCommentsAdapter;
import com.belvalin.dongxingport.model.bean.CommentsBean;
import com.belvalin.dongxingport.model.bean.NewsDetailsBean;
import com.belvalin.dongxingport.ui.view.SrcollListenerWebView;
import com.belvalin.dongxingport.widget.RecyclerviewLinearLayoutManager;
import com.oblatec.core.activity.SuperBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.AuthInterceptor;
import unnamed.AccountRequests;
import unnamed.BaseListItem;
import unnamed.CountFormatter;
import unnamed.ScreenUtil;
import unnamed.ImageSaveUtil;
import unnamed.InfoNewsDetailsPresenter;
import unnamed.ListChangeListener;
import unnamed.OnChildActionListener;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * The presenter is bound by annotation and reached through getPresenter(). The listener interfaces
 * route dialog results here: comment text arrives in onItemClick, share choices in
 * onItemLongClick, recommended-item taps in onChildClick, presenter results in onInsert, and
 * top-bar actions in back and onPrimaryClick.
 */
@RequiresPresenter(value = InfoNewsDetailsPresenter.class)
public class InfoNewsDetailsActivity extends SuperBarActivity<InfoNewsDetailsPresenter> implements View.OnClickListener,
        ViewStub.OnInflateListener, OnItemClickListener, ListChangeListener, OnChildActionListener, OnItemLongClickListener, TopBarHelper.BarListener {
    /**
     * Read from the "news_id" extra in initData before the first load request is made.
     */
    public String articleId;
    /**
     * Comes from the "originID" extra; if that is null or empty, onInsert fills it from the loaded
     * article's origin_id. It is passed on when a recommended article is opened.
     */
    public String originId;
    /**
     * Taken from the launching intent and used as the thumbnail image for every share target.
     */
    public String coverImgUrl;
    private TopBarHelper topBarHelper;
    ViewStub viewStubDetail;
    ViewStub viewStubEmpty = null;
    private LinearLayout webContainer;
    FrameLayout detailLayout;
    LinearLayout emptyLayout;
    public List<NewsDetailsBean.NewsDetailsBean1> recommendList = new ArrayList<>();
    /**
     * Guards the scroll-to-bottom trigger so a single arrival at the bottom starts only one page
     * request. This class sets it to true but never sets it back to false.
     */
    public boolean isLoading = false;
    /**
     * Toggles on each press of scrollButton. It decides whether the next press jumps down to the
     * comments area or back to the top.
     */
    boolean isScrolledDown;
    public List<CommentsBean.CommentsBean1> commentList = new ArrayList<>();
    /**
     * Set to true when the detail views are built. onLoadMore advances page only while it is true.
     */
    public boolean hasMore = false;
    public boolean autoRefresh = true;
    /**
     * Set to 0 in initDetailView so that the first onLoadMore raises it to 1. onRefresh also
     * resets it to 1.
     */
    public int page = 1;
    public InfoNewsDetailsCommentsAdapter commentsAdapter;
    RecyclerviewLinearLayoutManager layoutManager;
    RecyclerView commentsRecycler;
    RefreshLayout refreshLayout;

    BaseListItem commentDialog;
    public String commentText;
    /**
     * Set to 1 both when the screen is set up and when comment text is submitted, before
     * postComment is called.
     */
    public int commentMode;
    /*控件*/
    NestedScrollView scrollView;
    TextView titleTv;
    TextView originTv;
    TextView dateTv;
    TextView followTv;
    TextView recommendEmptyTv;
    TextView commentTipTv;
    TextView commentEntryTv;
    TextView commentCountTv;
    TextView supportCountTv;
    RecyclerView recommendRecycler;
    SrcollListenerWebView webView;
    RelativeLayout bottomLayout;
    ImageButton scrollButton;
    ImageButton likeButton;
    ImageButton shareButton;

    NewsDetailsBean newsDetails;
    InfoNewsDetailsAdapter recommendAdapter;
    /*分享弹窗*/
    OptionDialog shareDialog;
    AlertDialog longClickDialog;
    /**
     * Holds the URL of the last image the user chose to save from the WebView's long-press dialog.
     */
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before the layout is inflated. setContentView must run before
        // rootView and the ViewStubs are looked up.
        StatusBarHelper.setup(this, false, R.color.gj, true);
        setContentView(R.layout.ar);
        // Registration with the default EventBus is paired with the unregister call in onDestroy,
        // so events stop reaching a finished activity.
        EventBus.getDefault().register(this);
        showContentView();
        topBarHelper = new TopBarHelper();
        // show must run before any of the getBackView, getTitleView or getCloseIcon calls below,
        // because those return the views it sets up.
        topBarHelper.show(this, rootView, true, "", "", false, 0, null, this);
        ((RelativeLayout) rootView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.vk));
        Drawable backDrawable = context.getResources().getDrawable(R.mipmap.a4);
        // A drawable passed to setCompoundDrawables needs explicit bounds, so its intrinsic
        // minimum size is applied first.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        topBarHelper.getBackView().setCompoundDrawables(backDrawable, null, null, null);
        topBarHelper.getTitleView().setTextColor(getResources().getColor(R.color.ez));
        topBarHelper.getCloseIcon().setImageDrawable(getResources().getDrawable(R.mipmap.b6));
        topBarHelper.getCloseIcon().setVisibility(View.VISIBLE);
        // The cover URL is read before initData, so it is already set when the presenter's load
        // result arrives.
        this.coverImgUrl = getIntent().getStringExtra("news_item_cover_img_url");
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView only exists after a successful article load, and releaseWebView sets it back to
        // null. Each lifecycle forward below is therefore guarded.
        if (webView != null){
            // Writes the WebView's own state, such as its history, into the same bundle the
            // activity saves.
            webView.saveState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null){
            // Forwards the resume to the WebView so that work paused in onPause can continue.
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so that no event handler runs while the WebView is being torn down.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
            // releaseWebView also detaches the view from its parent and sets webView to null, so
            // later lifecycle callbacks skip it.
            releaseWebView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null){
            webView.onPause();
        }
    }

    @Override
    public void back(View v) {
        finish();
        // Exit animation 0 for the incoming screen and R.anim.z for the outgoing one; it must run
        // right after finish to take effect.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        // The share dialog is created once and reused. The shareButton case in onClick shares this
        // same instance, so both paths open one dialog whose choices arrive in onItemLongClick.
        if (shareDialog == null){
            shareDialog = new OptionDialog(this, R.layout.cv, 101);
            shareDialog.setListener(this);
        }
        shareDialog.show();
        // The title is set after show on each opening, which works whether the dialog is new or
        // reused.
        shareDialog.getTitleView().setText(getString(R.string.cs));
    }

    @Override
    public void onClick(View v) {
        // The ids are the views looked up in initDetailView: ba is followTv, b2 is commentEntryTv,
        // bg is likeButton, bn is shareButton and b6 is scrollButton. bindClickListeners routes
        // their clicks here.
        switch (v.getId()) {
            case R.id.ba:/*关注／取消关注*/
                getPresenter().collectArticle();
                break;
            case R.id.b2:
                // The comment dialog is created lazily and kept. Its listener is this activity, so
                // submitted text comes back through onItemClick.
                if (commentDialog == null) {
                    commentDialog = new BaseListItem(this, R.layout.ct);
                    commentDialog.setListener(this);
                }
                commentDialog.show();
                // The keyboard is requested after show, once the dialog's input exists on screen.
                ToastUtil.showKeyboard(this, commentDialog.getContentInput());
                break;
            case R.id.bg:/*点赞*/
                getPresenter().likeArticle();
                break;
            case R.id.bn:
                if (shareDialog == null){
                    shareDialog = new OptionDialog(this, R.layout.cv, 101);
                    shareDialog.setListener(this);
                }
                shareDialog.show();
                shareDialog.getTitleView().setText(getString(R.string.cs));
                break;
            case R.id.b6:/*跳转评论*/
                // The first press scrolls down by webContainer's top offset, bringing the comments
                // area below the web content into view. The next press returns to the top, and the
                // presses keep alternating.
                if (isScrolledDown) {
                    isScrolledDown = false;
                    scrollView.fling(50);
                    scrollView.fullScroll(View.FOCUS_UP);
                } else {
                    isScrolledDown = true;
                    scrollView.fling(50);
                    scrollView.smoothScrollBy(0, webContainer.getTop());
                }
                break;
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
    }

    @Override
    public void onChildClick(View view, int childPosition, Object childModel, Object groupModel) {
        // groupModel is the recommended news item (childModel is the tapped view's tag). Opening it
        // starts a new instance of this activity with that item's id, the current origin id and
        // its first cover image.
        NewsDetailsBean.NewsDetailsBean1 newsItem = (NewsDetailsBean.NewsDetailsBean1) groupModel;
        // cover_img must hold at least one entry, because index 0 is read unconditionally. The new
        // activity follows the same load path using the "news_id" extra.
        startActivity(new Intent(this, InfoNewsDetailsActivity.class).
                putExtra("news_id", newsItem.id + "").
                putExtra("originID", originId).
                putExtra("news_item_cover_img_url", newsItem.cover_img[0]));
        /**进入详情页的时候使用上下切换的动画*/
        overridePendingTransition(R.anim.y, 0);
    }

    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object data, int position) {
        // Positions are the share dialog's option codes. 1001, 1002 and 1003 are WeChatShare scene
        // 0, WeChatShare scene 1 and WeiboShare; the other codes only show a toast.
        switch (position){
            case 1000:
                ToastUtil.show(this, "百姓圈：未开放......");
                break;
            case 1001:/*微信*/
                // Sharing needs both stored user info and a non-empty auth token; otherwise the
                // login screen opens instead.
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null
                        || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                    /**进入详情页的时候使用上下切换的动画*/
                    overridePendingTransition(R.anim.y, 0);
                }else {
                    // Sharing before the article has loaded does nothing, because share_link and
                    // title come from newsDetails.
                    if (newsDetails != null) {
                        String username = AccountRequests.getInstance().getUserInfo().nickname;
                        // A missing nickname becomes an empty string. For example, nickname "abc"
                        // gives the description "@abc " followed by the R.string.kx text, while
                        // null gives "@ " followed by that text.
                        if (username == null || username.equals("")){
                            username = "";
                        }
                        WeChatShare.getInstance().shareWebpageWithImageUrl(this, 0, newsDetails.share_link, newsDetails.title,
                                "@" + username + " " +getString(R.string.kx), coverImgUrl);
                    }
                }
                break;
            case 1002:/*朋友圈*/
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null
                        || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                    /**进入详情页的时候使用上下切换的动画*/
                    overridePendingTransition(R.anim.y, 0);
                }else {
                    if (newsDetails != null) {
                        // Scene 1 receives an empty description, unlike scene 0 and Weibo, which
                        // get the "@nickname" text.
                        WeChatShare.getInstance().shareWebpageWithImageUrl(this, 1, newsDetails.share_link, newsDetails.title, "", coverImgUrl);
                    }
                }
                break;
            case 1003:/*微博*/
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null
                        || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                    /**进入详情页的时候使用上下切换的动画*/
                    overridePendingTransition(R.anim.y, 0);
                }else {
                    if (newsDetails != null) {
                        String username = AccountRequests.getInstance().getUserInfo().nickname;
                        if (username == null || username.equals("")){
                            username = "";
                        }
                        WeiboShare.getInstance().shareWebpage(this, newsDetails.share_link, newsDetails.title,
                                "@" + username + " " +getString(R.string.kx), coverImgUrl);
                    }
                }
                break;
            case 1004:
                ToastUtil.show(this, "视频关注：未开放......");
                break;
            case 1005:/*点赞*/
                ToastUtil.show(this, "视频点赞：未开放......");
                break;
        }
    }

    @Override
    public void onChildCheck(View view, int childPosition, Object childModel, Object groupModel) {
    }

    @Override
    public void onChildLongClick(View view, int childPosition, Object childModel, Object groupModel) {
    }

    @Override
    public void onUpdate(Object data, int count) {

    }

    @Override
    public void onItemClick(BaseListItem item, View view, Object data, int position) {
        // data must not be null, because toString is called on it before any check. Text that is
        // empty after conversion shows the R.string.bz toast, and the dialog stays open.
        commentText = data.toString();/*获取评论内容*/
        commentMode = 1;
        if (commentText != null && !commentText.equals("") && commentText.length() > 0) {
            // The dialog is cleared and closed, and the keyboard hidden, before the presenter
            // posts the comment. Success or failure is reported later through onInsert codes 104
            // and 105.
            commentDialog.clearAndDismiss();
            ToastUtil.hideKeyboard(this, commentDialog.getContentInput());
            getPresenter().postComment();/*发布评论*/
        } else {
            ToastUtil.show(this, getString(R.string.bz));
        }
    }

    /**
     * 释放WebView
     */
    public void releaseWebView() {
        // The WebView must still have a parent ViewGroup here, because getParent is cast and used
        // without a null check.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.destroy();
            // Clearing the field makes the null checks in onResume, onPause and
            // onSaveInstanceState skip the released view.
            webView = null;
        }
    }

    private void initData() {
        this.articleId = getIntent().getStringExtra("news_id");
        this.originId = getIntent().getStringExtra("originID");
        this.commentMode = 1;
        this.viewStubDetail = (ViewStub) findViewById(R.id.b9);
        this.viewStubEmpty = (ViewStub) findViewById(R.id.bk);
        // Both stubs are inflated only later. The detail stub is inflated in initDetailView after
        // the article arrives, and the empty stub in showEmptyView after a failed load.
        viewStubDetail.setOnInflateListener(this);
        viewStubEmpty.setOnInflateListener(this);
        // The load result does not come back here. It comes back through onInsert, with code 100
        // for the article or 101 for the empty page.
        getPresenter().loadDetails();/*初始化资讯详情页*/
        // The visit is recorded (a footprint) only when a non-empty auth token is present.
        if (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("")){
            // The visit is reported in parallel with the details request, without waiting for that
            // request to return.
            getPresenter().reportArticle();
        }
    }

    public RefreshLayout getRefreshLayout(){
        return this.refreshLayout;
    }

    private void initDetailView() {
        // ViewStub.inflate replaces the stub with its layout. It can succeed only once, and every
        // other view in this method is looked up inside the inflated layout.
        detailLayout = (FrameLayout) viewStubDetail.inflate();
        scrollView = (NestedScrollView) findViewById(R.id.bo);
        titleTv = (TextView) detailLayout.findViewById(R.id.bp);
        originTv = (TextView) detailLayout.findViewById(R.id.bq);
        dateTv = (TextView) detailLayout.findViewById(R.id.b_);
        followTv = (TextView) detailLayout.findViewById(R.id.ba);
        recommendEmptyTv = (TextView) detailLayout.findViewById(R.id.bl);
        webContainer = (LinearLayout) detailLayout.findViewById(R.id.b3);
        commentTipTv = (TextView) detailLayout.findViewById(R.id.b4);
        recommendRecycler = (RecyclerView) detailLayout.findViewById(R.id.bm);
        commentsRecycler = (RecyclerView) detailLayout.findViewById(R.id.wq);
        refreshLayout = (RefreshLayout) detailLayout.findViewById(R.id.a32);
        commentEntryTv = (TextView) detailLayout.findViewById(R.id.b2);
        webView = (SrcollListenerWebView) detailLayout.findViewById(R.id.b7);
        scrollButton = (ImageButton) detailLayout.findViewById(R.id.b6);
        commentCountTv = (TextView) detailLayout.findViewById(R.id.b5);
        likeButton = (ImageButton) detailLayout.findViewById(R.id.bg);
        supportCountTv = (TextView) detailLayout.findViewById(R.id.bh);
        shareButton = (ImageButton) detailLayout.findViewById(R.id.bn);
        bottomLayout = (RelativeLayout) detailLayout.findViewById(R.id.b1);
        // The empty-recommendation hint is shown when the list is null or has no items. The
        // adapter is still set up below with an empty list.
        if (null == newsDetails.recommend || newsDetails.recommend.size() <= 0){
            recommendEmptyTv.setVisibility(View.VISIBLE);
        }
        recommendAdapter = new InfoNewsDetailsAdapter(recommendRecycler, this, this);
        layoutManager = new RecyclerviewLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Scrolling is disabled on the recommendation list so that it moves with the outer
        // NestedScrollView instead of scrolling on its own.
        layoutManager.setVerticalScrollEnabled(false);
        layoutManager.setHorizontalScrollEnabled(false);

        recommendRecycler.setLayoutManager(layoutManager);
        recommendRecycler.setAdapter(recommendAdapter);

        hasMore = true;
        // Starting at 0 lets the first bottom-triggered onLoadMore raise it to page 1.
        page = 0;

        /*监听NestedScrollView的滚动改变事件，修改顶部标题状态*/
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top bar's subtitle and follow hint fade in over the first 80 pixels of
                // scroll. For example, scrollY 40 gives alpha 40/80 = 0.5, and any value of 80 or
                // more gives full opacity.
                if (scrollY <= 0){
                    topBarHelper.getSubtitleView().setAlpha(0);
                    topBarHelper.getHintView().setAlpha(0);
                }else if (scrollY > 0 && scrollY < 80){
                    float alpha = ((float)scrollY / 80) * 1.0f;
                    topBarHelper.getSubtitleView().setAlpha(alpha);
                    topBarHelper.getHintView().setAlpha(alpha);
                }else {
                    topBarHelper.getSubtitleView().setAlpha(1.0f);
                    topBarHelper.getHintView().setAlpha(1.0f);
                }

                //判断ScrollView滑动到底部
                int scrollViewMeasuredHeight = v.getScrollY();
                int scrollViewHeight = v.getChildAt(0).getHeight();
                // Bottom is reached when the scroll offset plus the viewport height covers the
                // content. For example, content 3000, viewport 1800 and scrollY 1200 give 3000 <=
                // 3000, so the next page is requested.
                if (scrollViewHeight <= scrollViewMeasuredHeight + v.getHeight()) {
                    if (hasMore && !isLoading) {
                        isLoading = true;
                        onLoadMore(null);
                    }
                }
            }
        });
        /*添加评论列表*/
        commentsAdapter = new InfoNewsDetailsCommentsAdapter(commentsRecycler, this);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentsRecycler.setAdapter(commentsAdapter);
        // Pull-to-refresh and pull-up loading on the refresh layout are turned off. Paging is
        // driven only by the scroll-to-bottom check above and by onRefresh after posting a
        // comment.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The bottom padding of 100 keeps the last comment clear of the bottom bar area.
        commentsRecycler.setPadding(0, 0, 0, 100);
        /*赋值*/
        titleTv.setText(newsDetails.title);
        originTv.setText(newsDetails.origin);
        // The date line is the date, the R.string.kg text and the read count, separated by spaces.
        dateTv.setText(newsDetails.date + " " + getString(R.string.kg) + " " + newsDetails.read_num);
        // An is_follow of 0 shows the not-followed styling with the follow icon. Any other value
        // shows the followed styling and clears the icon. Code 102 in onInsert later flips these
        // same views.
        if (newsDetails.is_follow == 0 ) {/*未关注*/
            topBarHelper.getSubtitleView().setText(newsDetails.title);
            topBarHelper.getSubtitleView().setTextColor(getResources().getColor(R.color.f2));
            topBarHelper.getSubtitleView().setTextSize(18);

            topBarHelper.getHintView().setText(getString(R.string.eb));
            topBarHelper.getHintView().setTextColor(getResources().getColor(R.color.vk));
            topBarHelper.getHintView().setTextSize(14);
            topBarHelper.getHintView().setBackground(getResources().getDrawable(R.drawable.cr));

            // Both top-bar views start fully transparent and become visible only through the
            // scroll listener's fade.
            topBarHelper.getSubtitleView().setAlpha(0);
            topBarHelper.getHintView().setAlpha(0);
            topBarHelper.getSubtitleView().setTextColor(getResources().getColor(R.color.ez));
            Drawable followDrawable = context.getResources().getDrawable(R.mipmap.ak);
            followDrawable.setBounds(0, 0, followDrawable.getMinimumWidth(), followDrawable.getMinimumHeight());
            topBarHelper.getHintView().setCompoundDrawables(followDrawable, null, null, null);

            followTv.setBackground(getResources().getDrawable(R.drawable.cr));
            followTv.setTextColor(getResources().getColor(R.color.vk));
        }else {/*已关注*/
            topBarHelper.getSubtitleView().setText(newsDetails.title);
            topBarHelper.getSubtitleView().setTextColor(getResources().getColor(R.color.f2));
            topBarHelper.getSubtitleView().setTextSize(18);

            topBarHelper.getHintView().setText(getString(R.string.d0));
            topBarHelper.getHintView().setTextColor(getResources().getColor(R.color.i4));
            topBarHelper.getHintView().setTextSize(14);
            topBarHelper.getHintView().setBackground(getResources().getDrawable(R.drawable.ce));
            topBarHelper.getHintView().setCompoundDrawables(null, null, null, null);


            topBarHelper.getSubtitleView().setAlpha(0);
            topBarHelper.getHintView().setAlpha(0);
            topBarHelper.getSubtitleView().setTextColor(getResources().getColor(R.color.ez));

            followTv.setBackground(getResources().getDrawable(R.drawable.ca));
            followTv.setTextColor(getResources().getColor(R.color.ht));
            followTv.setCompoundDrawables(null, null, null, null);
        }
        topBarHelper.getHintView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*关注状态：关注／取消关注*/
                getPresenter().collectArticle();
            }
        });
        // Only is_support equal to 1 counts as liked. Code 103 in onInsert toggles the flag and
        // the icon the same way.
        if (newsDetails.is_support == 1){
            likeButton.setImageResource(R.mipmap.av);
        }else {
            likeButton.setImageResource(R.mipmap.au);
        }
        // Counts of zero or less hide the label instead of showing 0. Non-zero counts are
        // formatted by CountFormatter.
        if (newsDetails.commentNum > 0){
            String text = CountFormatter.format(this, newsDetails.commentNum);
            commentCountTv.setText(text);
            commentCountTv.setVisibility(View.VISIBLE);
        }else {
            commentCountTv.setVisibility(View.GONE);
        }
        if (newsDetails.support_num > 0){
            String text = CountFormatter.format(this, newsDetails.support_num);
            supportCountTv.setText(text);
            supportCountTv.setVisibility(View.VISIBLE);
        }else {
            supportCountTv.setVisibility(View.GONE);
        }
        if (newsDetails.recommend != null) {
            // The list is appended to, not replaced, so it holds only this article's
            // recommendations because it is filled only once per activity.
            recommendList.addAll(newsDetails.recommend);
        }
        recommendAdapter.setData(recommendList);
    }

    private void bindClickListeners() {
        // Only called after initDetailView has found these views. All clicks go to onClick, which
        // branches on the view id.
        followTv.setOnClickListener(this);
        commentEntryTv.setOnClickListener(this);
        scrollButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // SINGLE_COLUMN layout combined with the FAR default zoom makes the page render as a
        // single column, without horizontal scrolling.
        WebSettings.LayoutAlgorithm algorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        webSettings.setLayoutAlgorithm(algorithm);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);/*支持localStorage／sessionStorage*/
        /*设置编码*/
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /*没有调用系统的浏览器跳转到其他网页*/
                view.loadUrl(url);
                return true;
            }
        });
        webView.setOnScrollChangeListener(new SrcollListenerWebView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // Any scroll inside the WebView hides the top-bar subtitle entirely. The outer
                // scroll listener only changes its alpha and never makes it visible again.
                topBarHelper.getSubtitleView().setVisibility(View.GONE);
            }

            @Override
            public void onScrolledToTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrolledToBottom(int l, int t, int oldl, int oldt) {
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog();
                // Returning true consumes the long press, so the WebView's default handling does
                // not also run.
                return true;
            }
        });

        // A non-empty link takes priority and is loaded as a URL. Otherwise the HTML content is
        // loaded with no base URL. If both are empty, nothing is loaded.
        if (newsDetails.link != null && !newsDetails.link.equals("")) {
            webView.loadUrl(newsDetails.link);
        } else {
            if (newsDetails.content != null && !newsDetails.content.equals("")) {
                webView.loadDataWithBaseURL(null, newsDetails.content, "text/html", "utf-8", null);
            }
        }
    }

    private void showEmptyView(String msg) {
        try {
            // A ViewStub can be inflated only once, so a second call throws inside this try. The
            // exception is swallowed and the first message stays on screen.
            emptyLayout = (LinearLayout) viewStubEmpty.inflate();
            TextView textView = (TextView) emptyLayout.findViewById(R.id.bj);
            textView.setText(msg);
        }catch (Exception e){
        }
    }

    /*按屏幕可用高度调整该布局的高度*/
    private void adjustWebHeight() {
        ViewGroup.LayoutParams layoutParams = webContainer.getLayoutParams();
        // The container height is the screen height minus the bottom bar, the top-bar header and
        // the status bar. For example, 1920 - 150 - 140 - 60 gives 1570.
        int height1 = ScreenUtil.getScreenHeight(this) - bottomLayout.getHeight() - topBarHelper.getHeaderLayout().getHeight();
        layoutParams.height = height1 - StatusBarHelper.getStatusBarHeight(this);
        webContainer.setLayoutParams(layoutParams);
    }
    private void showLongClickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.d7));
        builder.setMessage(getString(R.string.kc));
        builder.setPositiveButton(getString(R.string.d5), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The hit-test result describes what was under the long press. Only an image or an
                // image inside a link yields a URL that can be saved.
                WebView.HitTestResult hit = webView.getHitTestResult();
                if (null == hit) {
                    ToastUtil.show(InfoNewsDetailsActivity.this, getString(R.string.d3));
                } else {
                    int hitType = hit.getType();
                    if (hitType == WebView.HitTestResult.IMAGE_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 获取图片的url
                        imageUrl = hit.getExtra();
                        ToastUtil.show(InfoNewsDetailsActivity.this, getString(R.string.d4));
                        ImageSaveUtil.save(InfoNewsDetailsActivity.this, imageUrl);
                    } else {
                        ToastUtil.show(InfoNewsDetailsActivity.this, getString(R.string.d3));
                    }
                }
                // longClickDialog is assigned by builder.show() before any button press can
                // happen, so it is set when this line runs.
                longClickDialog.dismiss();
            }
        });
        longClickDialog = builder.show();
    }

    @Override
    public void onInsert(Object model, int position) {
        // Codes 100 to 105 are the presenter's result kinds. Codes 102 to 105 touch newsDetails
        // and detail views, so they need code 100 to have been handled first.
        if (position == 100){/*请求资讯详情数据*/
            // newsDetails must be set before the four calls below, because each of them reads it
            // or the views it causes to be inflated.
            newsDetails = (NewsDetailsBean)model;
            if (originId == null || originId.equals("")) {
                originId = newsDetails.origin_id + "";
            }
            initDetailView();
            // Must run after initDetailView, because it needs webContainer and bottomLayout.
            adjustWebHeight();
            bindClickListeners();
            initWebView();
        }else if (position == 101){/*显示空页面*/
            showEmptyView(model.toString());
        }else if (position == 102){/*用户关注操作*/
            ToastUtil.show(this, model.toString());
            // The follow state is flipped locally after the presenter reports the change. The
            // model's message is shown as a toast, and both followTv and the top-bar hint are
            // restyled to match the new state.
            if (newsDetails.is_follow == 0) {
                newsDetails.is_follow = 1;
                followTv.setBackground(getResources().getDrawable(R.drawable.ca));
                followTv.setTextColor(getResources().getColor(R.color.ht));
                followTv.setText(getString(R.string.d0));
                followTv.setCompoundDrawables(null, null, null, null);

                topBarHelper.getHintView().setTextColor(getResources().getColor(R.color.ht));
                topBarHelper.getHintView().setText(getString(R.string.d0));
                topBarHelper.getHintView().setBackground(getResources().getDrawable(R.drawable.ce));
                topBarHelper.getHintView().setCompoundDrawables(null, null, null, null);
            }else {
                newsDetails.is_follow = 0;
                followTv.setBackground(getResources().getDrawable(R.drawable.cr));
                followTv.setTextColor(getResources().getColor(R.color.vk));
                followTv.setText(getString(R.string.eb));

                topBarHelper.getHintView().setText(getString(R.string.eb));
                topBarHelper.getHintView().setTextColor(getResources().getColor(R.color.vk));
                topBarHelper.getHintView().setBackground(getResources().getDrawable(R.drawable.cr));
                Drawable followDrawable = context.getResources().getDrawable(R.mipmap.ak);
                followDrawable.setBounds(0, 0, followDrawable.getMinimumWidth(), followDrawable.getMinimumHeight());
                followTv.setCompoundDrawables(followDrawable, null, null, null);
                topBarHelper.getHintView().setCompoundDrawables(followDrawable, null, null, null);
            }
        }else if (position == 103){/*用户点赞操作*/
            // Liking or unliking adjusts the local count by one. For example, 5 while liked
            // becomes 4, and a count that falls to 0 hides the label.
            if (newsDetails.is_support == 1) {/*已点赞*/
                ToastUtil.show(this, getString(R.string.bi));
                newsDetails.is_support = 0;
                newsDetails.support_num = newsDetails.support_num - 1;
                likeButton.setImageResource(R.mipmap.au);
            }else {
                ToastUtil.show(this, getString(R.string.na));
                newsDetails.is_support = 1;
                newsDetails.support_num = newsDetails.support_num + 1;
                likeButton.setImageResource(R.mipmap.av);
            }
            if (newsDetails.support_num > 0){
                String text = CountFormatter.format(this, newsDetails.support_num);
                supportCountTv.setText(text);
                supportCountTv.setVisibility(View.VISIBLE);
            }else {
                supportCountTv.setVisibility(View.GONE);
            }
        }else if (position == 104){/*发布评论*/
            commentTipTv.setVisibility(View.VISIBLE);
        }else if (position == 105){/* 发布评论成功*/
            ToastUtil.show(this, model.toString());
            commentTipTv.setVisibility(View.GONE);
            // The local comment count is raised by one instead of being reloaded. onRefresh then
            // resets page to 1 and requests the first page again.
            newsDetails.commentNum = newsDetails.commentNum + 1;
            String text = CountFormatter.format(this, newsDetails.commentNum);
            commentCountTv.setText(text);
            commentCountTv.setVisibility(View.VISIBLE);
            onRefresh(null);/**发布评论成功之后刷新评论列表*/
        }
    }

    @Override
    public void onAdd(Object model) {
    }

    @Override
    public void onRemoveAt(int position) {
    }
    private void requestComments(boolean isRefresh) {
        // The presenter performs the request. isRefresh is true only when called from onRefresh.
        getPresenter().loadComments(isRefresh);
    }
    /** 下拉刷新 */
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestComments(true);
    }
    /** 上拉加载 */
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page advances only while hasMore is true. Otherwise the same page number is requested
        // again with isRefresh false.
        if (hasMore) {
            page = page + 1;
        }
        requestComments(false);
    }

}
