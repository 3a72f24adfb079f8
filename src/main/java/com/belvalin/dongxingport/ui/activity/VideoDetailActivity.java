/*
 * Shows one video with its comment list. onCreate reads the video's id, URL, thumbnail, counts and
 * source-list tag from the launching Intent, binds and sets up the views, then requests the first
 * comment page through VideoDetailPresenter, which is reached with getPresenter(). The public
 * fields (page, hasMore, commentContent, videoId and others) are state shared with that presenter
 * path. onInsert keeps the local comment and like counters in step and posts each change on the
 * default EventBus, tagged by uiType, so the list screen the user came from can refresh its item.
 * The comment and share dialogs are built once on first use and report back through onItemClick
 * and onItemLongClick.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.VideoDetailAdapter;
import com.belvalin.dongxingport.model.bean.CommentsBean;
import com.oblatec.core.activity.SuperActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import com.belvalin.dongxingport.widget.IndexedVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.BaseListItem;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.VideoDetailPresenter;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

@RequiresPresenter(VideoDetailPresenter.class)
public class VideoDetailActivity extends SuperActivity<VideoDetailPresenter> implements OnItemClickListener, ListChangeListener, OnItemChildActionListener, OnItemLongClickListener {


    /**
     * position is used as an event code, not a list index: 101 is ignored, 104 counts a new
     * comment, 102 flips the like state, and any other value does nothing.
     */
    @Override
    public void onInsert(Object item, int position) {
        if (position != 101) {
            if (position == 104) {
                // The inserted item's string form is what the user sees in the toast.
                ToastUtil.showToast(this, item.toString());
                commentNum += 1;
                // The label is made visible again because initViews hides it when the starting
                // count is zero.
                commentsTv.setText("" + commentNum);
                commentsTv.setVisibility(View.VISIBLE);
                // The event is always the key_video_comment string; only the tag changes, chosen
                // from uiType, so only subscribers of that list's tag react. A null or unmatched
                // uiType posts nothing.
                if(uiType != null && uiType.equals("from_video_list")){
                    EventBus.getDefault().post("key_video_comment", "flush_video_list_item");
                }else if(uiType != null && uiType.equals("from_news_list")){
                    EventBus.getDefault().post("key_video_comment", "flush_news_list_item");
                }else if(uiType != null && uiType.equals("from_news_focus")){
                    EventBus.getDefault().post("key_video_comment", "flush_my_focus_news_list_item");
                }else if(uiType != null && uiType.equals("from_my_footprint_list")){
                    EventBus.getDefault().post("key_video_comment", "flush_my_footprint_list_item");
                }else if(uiType != null && uiType.equals("from_vinan_list")){
                    EventBus.getDefault().post("key_video_comment", "from_vinan_list");
                }else if(uiType != null && uiType.equals("from_search_list")){
                    EventBus.getDefault().post("key_video_comment", "from_search_list");
                }
                // Reloads the comments from page 1 after the count change.
                onRefresh(null);
            } else if (position == 102) {
                // isSupport 1 means liked and any other value means not liked. For example, a
                // liked video with supportNum 5 drops to 4 and gets icon au, while an unliked one
                // rises to 6 and gets icon av.
                if (isSupport == 1) {
                    ToastUtil.showToast(this, getString(R.string.bi));
                    isSupport = 0;
                    supportNum = supportNum - 1;
                    likeIb.setImageResource(R.mipmap.au);
                } else {
                    ToastUtil.showToast(this, getString(R.string.na));
                    isSupport = 1;
                    supportNum = supportNum + 1;
                    likeIb.setImageResource(R.mipmap.av);
                }
                // Zero or a negative count hides the label, as initViews does.
                if (supportNum > 0) {
                    likeTv.setText(supportNum + "");
                    likeTv.setVisibility(View.VISIBLE);
                } else {
                    likeTv.setVisibility(View.GONE);
                }
                // Uses the same uiType-to-tag mapping as the comment branch, but the event string
                // says whether the like was added or cancelled, so it must be sent after isSupport
                // has been flipped.
                if(uiType != null && uiType.equals("from_video_list")){
                    if (isSupport == 1) {
                        EventBus.getDefault().post("key_video_comment_thumb_up_OK", "flush_video_list_item");
                    } else {
                        EventBus.getDefault().post("key_video_comment_thumb_up_cancel", "flush_video_list_item");
                    }
                }else if(uiType != null && uiType.equals("from_news_list")){
                    if (isSupport == 1) {
                        EventBus.getDefault().post("key_video_comment_thumb_up_OK", "flush_news_list_item");
                    } else {
                        EventBus.getDefault().post("key_video_comment_thumb_up_cancel", "flush_news_list_item");
                    }
                }else if(uiType != null && uiType.equals("from_news_focus")){
                    if (isSupport == 1) {
                        EventBus.getDefault().post("key_video_comment_thumb_up_OK", "flush_my_focus_news_list_item");
                    } else {
                        EventBus.getDefault().post("key_video_comment_thumb_up_cancel", "flush_my_focus_news_list_item");
                    }
                }else if(uiType != null && uiType.equals("from_my_footprint_list")){
                    if (isSupport == 1) {
                        EventBus.getDefault().post("key_video_comment_thumb_up_OK", "flush_my_footprint_list_item");
                    } else {
                        EventBus.getDefault().post("key_video_comment_thumb_up_cancel", "flush_my_footprint_list_item");
                    }
                }else if(uiType != null && uiType.equals("from_vinan_list")){
                    if (isSupport == 1) {
                        EventBus.getDefault().post("key_video_comment_thumb_up_OK", "from_vinan_list");
                    } else {
                        EventBus.getDefault().post("key_video_comment_thumb_up_cancel", "from_vinan_list");
                    }
                }else if(uiType != null && uiType.equals("from_search_list")){
                    if (isSupport == 1) {
                        EventBus.getDefault().post("key_video_comment_thumb_up_OK", "from_search_list");
                    } else {
                        EventBus.getDefault().post("key_video_comment_thumb_up_cancel", "from_search_list");
                    }
                }
            }
        }
    }

    /**
     * These interface callbacks take no action here; only onInsert changes the counters.
     */
    @Override
    public void onUpdate(Object item, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    /**
     * The comment dialog calls this with the typed text in posOrDay. Empty text shows a toast and
     * leaves the dialog open; otherwise the text is stored, the dialog is emptied and closed, and
     * the keyboard is hidden.
     */
    @Override
    public void onItemClick(BaseListItem dialog, View view, Object posOrDay, int position) {
        String content = posOrDay.toString();
        if (content == null || content.equals("") || content.length() <= 0) {
            ToastUtil.showToast(this, getString(R.string.bz));
            return;
        }
        // submitRating takes no argument, so the text has to be stored in commentContent before
        // that call.
        commentContent = content;
        commentDialog.clearAndDismiss();
        ToastUtil.hideKeyboard(this, commentDialog.getContentInput());
        getPresenter().submitRating();
    }

    @Override
    public void onItemChildClick(View view, int viewType, Object data, Object extra, int position) {

    }

    @Override
    public void onItemChildLongClick(View view, int viewType, Object data, Object extra, int position) {

    }

    @Override
    public void onAdd(Object item) {

    }


    /**
     * These view fields are filled by VideoDetailActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate. They are null before that and after unbind.
     */
    @BindView(R.id.a2a)
    IndexedVideoPlayer mVideoPlayer;
    @BindView(R.id.wq)
    RecyclerView rvData;
    public VideoDetailAdapter adapter;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    public List<CommentsBean.CommentsBean1> comments = new ArrayList<>();
    /**
     * hasMore decides in onLoadMore whether page advances; onRefresh resets page to 1.
     */
    public boolean hasMore = false;
    public boolean refreshable = true;
    public int page = 1;
    public String commentContent;
    /**
     * Both dialogs are created on first click and reused afterwards.
     */
    BaseListItem commentDialog;
    OptionDialog shareDialog;
    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }
    @BindView(R.id.a22)
    TextView commentsTv;
    @BindView(R.id.a29)
    TextView likeTv;
    @BindView(R.id.a28)
    ImageButton likeIb;
    /**
     * These start from the Intent extras in onCreate. isSupport, commentNum and supportNum change
     * only in onInsert, and isSupport uses 1 for liked.
     */
    private int isSupport;
    private int commentNum;
    private int supportNum;
    private int readNum;
    public String videoId;
    public int videoType;
    /**
     * Height in pixels from the video_H extra; 0 or less keeps the layout's own player height.
     */
    private int videoHeight;
    public String videoUrl;
    public String videoThumb;
    public String shareLink;
    public String title;
    /**
     * Compared against fixed from_* strings in onInsert to pick the EventBus tag.
     */
    public String uiType;//判断从哪个列表界面进入详情界面的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucent(this);
        setContentView(R.layout.bn);
        // Without this, the root view gets system-window padding, so the player would not sit
        // under the translucent status bar set just above.
        rootView.setFitsSystemWindows(false);
        // Binding must come before initViews, which uses every bound view.
        ButterKnife.bind(this);
        // Registered here but unregistered in onStop, so events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
        showContentView();
        // These extras must be read before initViews and loadData use them. A missing int extra
        // becomes 0 and a missing string stays null.
        videoId = getIntent().getStringExtra("informationID");
        readNum = getIntent().getIntExtra("readNum", 0);
        commentNum = getIntent().getIntExtra("commentNum", 0);
        supportNum = getIntent().getIntExtra("supportNum", 0);
        isSupport = getIntent().getIntExtra("isSupport", 0);
        videoThumb = getIntent().getStringExtra("video_thumb");
        videoUrl = getIntent().getStringExtra("video_url");
        videoHeight = getIntent().getIntExtra("video_H", 0);
        shareLink = getIntent().getStringExtra("share_link");
        title = getIntent().getStringExtra("title");
        uiType = getIntent().getStringExtra("uiType");
        videoType = 1;
        initViews();
        loadData();
        sendAudioStopBroadcast();
        getPresenter().reportVideo();
        getPresenter().deleteComment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the shared JCMediaManager player when the screen is left. Any exception from the
     * player is logged and not rethrown, so onStop always returns normally.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        try {
            if (JCMediaManager.instance() != null && JCMediaManager.instance().mediaPlayer != null) {
                JCMediaManager.instance().mediaPlayer.stop();
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The share dialog reports its choice here as position codes 1000 to 1005. Codes 1001 to 1003
     * need both user info and a non-empty auth token; otherwise LoginActivity opens with an enter
     * animation and nothing is shared.
     */
    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object posOrDay, int position) {
        switch (position) {
            case 1000:{
                /**百姓圈*/
                ToastUtil.showToast(this,"百姓圈：未开放......");
                // Playback is restarted after the notice for this option.
                mVideoPlayer.startPlayLogic();
            }
            break;
            case 1001: {
                if(AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                // A missing nickname becomes empty, so the message starts with "@ " followed by
                // the kx string.
                String serverNickName = AccountRequests.getInstance().getUserInfo().nickname;
                if (serverNickName == null || serverNickName.equals("")) {
                    serverNickName = "";
                }
                WeChatShare.getInstance().shareWebpageWithImageUrl(this, 0, shareLink, title, "@" + serverNickName + " " + getString(R.string.kx), videoThumb);
            }
            break;
            case 1002: {
                if(AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                // Passes 1 where case 1001 passes 0, and sends an empty description with no
                // nickname.
                WeChatShare.getInstance().shareWebpageWithImageUrl(this, 1, shareLink, title, "", videoThumb);
            }
            break;
            case 1003: {
                /**分享到微博*/
                if(AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                String serverNickName = AccountRequests.getInstance().getUserInfo().nickname;
                if (serverNickName == null || serverNickName.equals("")) {
                    serverNickName = "";
                }
                WeiboShare.getInstance().shareWebpage(this, shareLink, title, "@" + serverNickName + " " + getString(R.string.kx), videoThumb);
            }
            break;
            case 1004:{
                ToastUtil.showToast(this,"未开放......");
            }
            break;
            case 1005:{
                ToastUtil.showToast(this,"未开放......");
            }
            break;
        }
    }

    /**
     * One handler serves five views wired up in VideoDetailActivity_ViewBinding. a20 closes with
     * an exit animation, a21 and a23 open the comment dialog (only a21 also raises the keyboard),
     * a28 calls collectVideo, and a2_ opens the share dialog.
     */
    @OnClick({R.id.a20,R.id.a21, R.id.a28, R.id.a23,R.id.a2_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a20: {
                finish();
                overridePendingTransition(0, R.anim.z);
            }
            break;
            case R.id.a21: {
                //弹出评论框
                if(commentDialog == null){
                    commentDialog = new BaseListItem(this, R.layout.ct);
                    commentDialog.setListener(this);
                }
                commentDialog.show();
                ToastUtil.showKeyboard(this, commentDialog.getContentInput());
            }
            break;
            case R.id.a28: {
                getPresenter().collectVideo();
            }
            break;
            case R.id.a23: {
                if(commentDialog == null){
                    commentDialog = new BaseListItem(this, R.layout.ct);
                    commentDialog.setListener(this);
                }
                commentDialog.show();
            }
            break;
            case R.id.a2_: {
                //弹出分享对话框
                if(shareDialog == null){
                    // Code 101 and this listener are set once; the dialog's choices arrive in
                    // onItemLongClick.
                    shareDialog = new OptionDialog(this, R.layout.cv, 101);
                    shareDialog.setListener(this);
                }
                shareDialog.show();
                shareDialog.getTitleView().setText(getString(R.string.cw));

            }
            break;
        }
    }

    /**
     * Sends a broadcast with action audio_listener_action and extra audio_action_key set to -2. It
     * is called from onCreate after initViews has already started playback.
     */
    private void sendAudioStopBroadcast() {
        Intent intent = new Intent();
        intent.setAction("audio_listener_action");
        intent.putExtra("audio_action_key", -2);
        sendBroadcast(intent);
    }

    /**
     * Needs videoUrl, videoThumb, videoHeight and the counters, so it runs only after the Intent
     * extras are read.
     */
    private void initViews() {
        mVideoPlayer.setUp(videoUrl, 1, "");
        ImageLoader2.loadImage(context, 0, 0, videoThumb, mVideoPlayer.thumbImageView);
        adapter = new VideoDetailAdapter(rvData, this, this);
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        // Pull gestures go to the same public onRefresh and onLoadMore that loadData and onInsert
        // use, so all loads take one path.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                VideoDetailActivity.this.onRefresh(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                VideoDetailActivity.this.onLoadMore(refreshLayout);
            }
        });
        // Loading more happens only on an explicit pull, never automatically when the list end is
        // reached.
        xRefreshView.setEnableLoadMore(true);
        xRefreshView.setEnableAutoLoadMore(false);
        mVideoPlayer.startPlayLogic();
        // The params are applied only when videoHeight is positive.
        FrameLayout.LayoutParams layoutParmas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (videoHeight > 0) {
            layoutParmas.height = videoHeight;
            mVideoPlayer.setLayoutParams(layoutParmas);
        }
        if (isSupport == 1) {
            likeIb.setImageResource(R.mipmap.av);
        } else {
            likeIb.setImageResource(R.mipmap.au);
        }
        mVideoPlayer.titleTextView.setTextSize(14.0f);
        mVideoPlayer.titleTextView.setTextColor(context.getResources().getColor(R.color.gj));
        // Starting counts are shown through CountFormatter; a count of zero hides its label.
        if (commentNum > 0) {
            String commentNumStr = CountFormatter.format(this, commentNum);
            commentsTv.setText(commentNumStr);
            commentsTv.setVisibility(View.VISIBLE);
        } else {
            commentsTv.setVisibility(View.GONE);
        }
        if (supportNum > 0) {
            String supportNumStr = CountFormatter.format(this, supportNum);
            likeTv.setText(supportNumStr);
            likeTv.setVisibility(View.VISIBLE);
        } else {
            likeTv.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        onRefresh(null);
    }

    private void requestData(boolean refresh) {
        getPresenter().loadComments(refresh);
    }

    /**
     * The refreshLayout argument is not read, so loadData and onInsert can pass null.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestData(true);
    }

    /**
     * page moves ahead only while hasMore is true. Otherwise the same page is asked for again with
     * refresh false; for example, page 3 stays 3.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMore) page++;
        requestData(false);
    }
}
