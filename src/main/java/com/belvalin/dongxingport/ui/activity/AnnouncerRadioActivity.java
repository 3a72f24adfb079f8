/*
 * Shows one broadcast's programme list together with a player panel. initView reads the broadcast
 * id, announcer id, author name, source and keyword from the launching intent, builds the list
 * adapter and a RadioPlayerPanel over the bound views, then asks the presenter for the broadcast
 * detail and the first page of programmes. The presenter answers through onInsert, where tag 101
 * fills the header, and the playback callbacks route into the panel. Previous, play, next and row
 * clicks first post a "radio_fragment_pause" event. onStop reports back to listeners with the
 * "back_annoucer_radio_activity" tag. Dragging the list title animates the list's top margin to
 * collapse or expand it.
 */
package com.belvalin.dongxingport.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoRadioAdapter;
import com.belvalin.dongxingport.model.bean.BroadcastDetailBean;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.receiver.RadioNoticeBarBroadcast;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.oblatec.core.activity.SuperBarActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AnnouncerRadioPresenter;
import unnamed.AuthInterceptor;
import unnamed.BlurHelper;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import unnamed.PlaybackCallback;
import unnamed.RadioPlayerPanel;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;
import unnamed.WeChatShare;
import unnamed.WeiboShare;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

@RequiresPresenter(AnnouncerRadioPresenter.class)
public class AnnouncerRadioActivity extends SuperBarActivity<AnnouncerRadioPresenter>
        implements ListChangeListener,OnItemChildActionListener,OnItemLongClickListener,PlaybackCallback,
        TopBarHelper.BarListener {

    @BindView(R.id.d8)
    LinearLayout blurLL;
    @BindView(R.id.a9)
    LinearLayout listTitleLL;
    @BindView(R.id.a_)
    LinearLayout listLL;

    @BindView(R.id.d7)
    SurfaceView mSurfaceView;
    @BindView(R.id.cw)
    ImageView headIV;//主播头像
    @BindView(R.id.cy)
    TextView radioNameTv;//专辑名称
    @BindView(R.id.cv)
    TextView radioAuthorTv;//专辑主播名称
    @BindView(R.id.d1)
    TextView playedTimeTv;//播放时长
    @BindView(R.id.d4)
    SeekBar mSeekBar;//播放进度
    @BindView(R.id.d3)
    TextView remainTv;//剩余时间
    @BindView(R.id.d0)
    TextView playStateTv;//播放状态
    @BindView(R.id.d6)
    ImageView mStateIV;//播放按钮
    @BindView(R.id.d2)
    TextView authorTv;//作者：xxx
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    SmartRefreshLayout xRefreshViewTop;

    /**
     * 声音列表adapter
     */
    public InfoRadioAdapter adapter;
    public int broadcastId;//广播id
    public int announcerId;//主播id
    public String authorName;
    public String fromSource;
    public String keyword;

    /**
     * 更多菜单
     */
    OptionDialog moreDialog;

    public List<RadioBean> radioList = new ArrayList<>();


    /**
     * Only read here, by onLoadMore, which advances pageIndex just when this is true.
     */
    public boolean loadingMore = false;
    public boolean enableRefresh = true;
    /**
     * onRefresh resets this to 1; onLoadMore may raise it by one per call.
     */
    public int pageIndex =1;//列表第几页
    public String radioTitle;
    /**
     * Picks the argument of toggleOrReload: only the first play-button click passes 1, every later
     * click passes 2.
     */
    boolean firstPlay = true;//第一次播放
    /**
     * Set true by onBuffering and cleared by the previous, play and next buttons; onStop reads it
     * to decide what to post.
     */
    boolean playingFromList = false;//播放来自列表

    /**
     * Distance the list collapses by, set once on the first touch as listTop - refreshTop; for
     * example 600 - 200 gives 400.
     */
    int listOffset = 0;
    int listTop;//声音列表距顶部的距离
    int refreshTop;//刷新布局距顶部的距离
    float touchStartY = 0;
    boolean firstTouch = true;
    /**
     * Cleared on animation start and set on animation end, so a drag cannot start a second
     * animation while one is running.
     */
    boolean animationIdle = true;//动画空闲
    /**
     * Starts true; a drag up flips it to false and a drag down flips it back, each time starting
     * one animation.
     */
    boolean listExpanded = true;//列表是否展开
    public RadioPlayerPanel player = null;//播放控制器
    private TopBarHelper titleBar;

    public SmartRefreshLayout getRefreshLayout() {
        return xRefreshViewTop;//获取下拉刷新的
    }

    /**
     * Static, so it reads across instances: onCreate sets it true and onStop sets it false.
     */
    public static boolean activityVisible;//用于判断本界面是否打开
//界面创建的方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBar(this, false, R.color.gj, true);
        setContentView(R.layout.ab);
        ButterKnife.bind(this);

        // Registration lets the @Subscriber method below receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, "", "", false, 0, null, this);
        RelativeLayout title = barView.findViewById(R.id.wn);
        title.setBackground(getResources().getDrawable(R.color.vk));

        //设置返回按钮左侧图标
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        // Set after the content view and title bar exist; onStop clears it again.
        activityVisible = true;
        initView();
        // MainActivity.getInstance() must be non-null here; its receiver gets this activity as its
        // PlaybackCallback, so its calls land in the callback methods below.
        RadioNoticeBarBroadcast.sourceTag = "from_radio_author_activity";
        MainActivity.getInstance().radioNoticeReceiver.setController((PlaybackCallback) this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityVisible = false;
        // When playback came from this list, the panel is stopped and the item at the service's
        // current index is posted. That index must be valid for the service's list.
        if(playingFromList){
            player.stopPlayback();
            int currentRadioIndex = RadioService.getInstance().getBinder().getCurrentIndex();
            RadioBean item = (RadioBean) RadioService.getInstance().getBinder().getRadioList().get(currentRadioIndex);
            EventBus.getDefault().post(item,"back_annoucer_radio_activity");
        }else{
            // Otherwise listeners still get the same tag, with an empty string as the payload.
            EventBus.getDefault().post("","back_annoucer_radio_activity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void back(View v) {
        // Finishes first, then plays the exit animation R.anim.z with no enter animation.
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this,"未开放.......");
    }
    /**
     * 单击事件
     * @param v
     */
    @OnClick({R.id.cx,R.id.d6,R.id.d5,R.id.cz})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.cx://上
                EventBus.getDefault().post("","radio_fragment_pause");
                playingFromList = false;
                player.playPrevious();
                break;
            case R.id.d6://播放
                EventBus.getDefault().post("","radio_fragment_pause");
                playingFromList = false;
                // The first click uses mode 1 and flips the flag, so every later click uses mode
                // 2.
                if(firstPlay){
                    firstPlay = false;
                    player.toggleOrReload(1);//第一次点击播放按钮
                }else{
                    player.toggleOrReload(2);
                }
                break;
            case R.id.d5://播放面板（一)三个点
                // The dialog is built once, with layout cv and tag 101, and reused on later
                // clicks; its item clicks come back through onItemLongClick.
                if(moreDialog == null){
                    moreDialog = new OptionDialog(this,R.layout.cv,101);
                    moreDialog.setListener(this);
                }
                moreDialog.show();
                break;
            case R.id.cz://下
                playingFromList = false;
                EventBus.getDefault().post("","radio_fragment_pause");
                player.playNext();
                break;
        }
    }
    /**
     * 更多面板点击事件
     * @param dialog
     * @param view
     * @param data
     * @param tag
     */
    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object data, int tag) {
        // The three share tags first send users who have no user info or an empty auth token to
        // login. They then need a non-empty local list, a non-empty service list and a loaded row,
        // and share the item at the service's current index.
        switch (tag){
            case 1000://百姓圈
                ToastUtil.show(this,"百姓圈：未开放......");
                break;
            case 1001://微信
                if(AccountRequests.getInstance().getUserInfo() == null ||
                        AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }

                if(radioList == null || radioList.size() <= 0) return;
                if(RadioService.getInstance() == null || RadioService.getInstance().getBinder() == null ||
                        RadioService.getInstance().getBinder().getRadioList() == null ||
                        RadioService.getInstance().getBinder().getRadioList().size() <= 0 ||
                        RadioService.getInstance().getBinder().getCurrentIndex() < 0) return;
                // A missing or empty nickname becomes "", so the text still starts with "@"
                // followed by a space, as in "@ " plus the R.string.kx text.
                String wxUserName = "";
                if(AccountRequests.getInstance().getUserInfo() != null){
                    wxUserName = AccountRequests.getInstance().getUserInfo().nickname;
                    if(wxUserName ==null || wxUserName.equals(""))
                        wxUserName = "";
                }
                // The index comes from the service, which holds it with this page's list.
                int positionWX = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean itemWX = (RadioBean) RadioService.getInstance().getBinder().getRadioList().get(positionWX);

                WeChatShare.getInstance().shareWebpageWithImageUrl(this,0,
                        itemWX.share_link,
                        itemWX.title,
                        "@"+wxUserName+" "+getString(R.string.kx),
                        itemWX.backdrop);
                break;
            case 1002://朋友圈
                if(AccountRequests.getInstance().getUserInfo() == null ||
                        AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }

                if(radioList == null || radioList.size() <= 0) return;
                if(RadioService.getInstance() == null || RadioService.getInstance().getBinder() == null ||
                        RadioService.getInstance().getBinder().getRadioList() == null ||
                        RadioService.getInstance().getBinder().getRadioList().size() <= 0 ||
                        AccountRequests.getInstance().getUserInfo()==null ||
                        RadioService.getInstance().getBinder().getCurrentIndex() < 0) return;
                int positionWXC = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean itemWXC = (RadioBean) RadioService.getInstance().getBinder().getRadioList().get(positionWXC);

                // Same flow as the WeChat case but with first argument 1 and an empty description,
                // so no nickname is needed here.
                WeChatShare.getInstance().shareWebpageWithImageUrl(this,1,
                        itemWXC.share_link,
                        itemWXC.title,
                        "",
                        itemWXC.backdrop);
                break;
            case 1003://微博
                if(AccountRequests.getInstance().getUserInfo() == null ||
                        AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")){
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }

                if(radioList == null || radioList.size() <= 0) return;
                if(RadioService.getInstance() == null || RadioService.getInstance().getBinder() == null ||
                        RadioService.getInstance().getBinder().getRadioList() == null ||
                        RadioService.getInstance().getBinder().getRadioList().size() <= 0 ||
                        RadioService.getInstance().getBinder().getCurrentIndex() < 0) return;
                String weboUserName = "";
                if(AccountRequests.getInstance().getUserInfo() != null){
                    weboUserName = AccountRequests.getInstance().getUserInfo().nickname;
                    if(weboUserName ==null || weboUserName.equals(""))
                        weboUserName = "";
                }
                int positionWB = RadioService.getInstance().getBinder().getCurrentIndex();
                RadioBean itemWB = (RadioBean) RadioService.getInstance().getBinder().getRadioList().get(positionWB);

                // Unlike the WeChat cases, the image is the announcer's avatar rather than the
                // backdrop, so itemWB.announcer must be non-null.
                WeiboShare.getInstance().shareWebpage(this,
                        itemWB.share_link,
                        itemWB.title,
                        "@"+weboUserName+" "+getString(R.string.kx),
                        itemWB.announcer.avatar);
                break;
            // Tag 1006 is accepted and does nothing.
            case 1006:
                break;
        }
    }

    /**
     * item子控件按钮点击事件
     * @param v
     * @param tag
     * @param data
     * @param extra
     */
    @Override
    public void onItemChildClick(View v, int tag, Object data, Object extra,int extraType) {
        // The pause event goes out before the panel switches, matching the other playback buttons;
        // the row tag is passed straight to the panel.
        EventBus.getDefault().post("","radio_fragment_pause");
        player.onItemSelected(tag);
    }

    @Override
    public void onItemChildLongClick(View v, int tag, Object data, Object extra,int extraType) {
        ToastUtil.show(this,"未开放..");
    }

    @Override
    public void onStop2() {
        // Pauses through the panel without the stop path used by onCompletion.
        player.pauseOnly();
    }

    /**
     * Buffering of a row of this list marks the playback as list-driven, so onStop will report the
     * current item. It also starts progress updates and refreshes the subscribe state.
     */
    @Override
    public void onBuffering(int position) {
        // The timer starts even when the early return below is taken.
        player.startProgressTimer();
        // A programme of an earlier list finished loading: none of this list is loaded to show.
        if (player.currentIndex < 0) {
            return;
        }
        playingFromList = true;
        player.onDurationReady(position);
        // broadcastId is replaced by the loaded row's id before the presenter reloads the
        // subscribe status; it needs currentIndex to be within the adapter data.
        broadcastId = adapter.getData().get(player.currentIndex).id;
        getPresenter().loadSubscribeStatus();
    }

    @Override
    public void onPrepared() {
        // Once the player is prepared, the panel toggles playback state.
        player.togglePlayback();
    }

    @Override
    public void onCompletion() {
        // A finished programme stops playback through the panel instead of moving to the next row.
        player.stopPlayback();
    }

    @Override
    public void onPlayStart() {
        player.postLoading();
    }

    @Override
    public void onPlayError() {
        // A playback error steps back to the previous programme.
        player.playPrevious();
    }

    @Override
    public void onProgress(int position) {
        // This callback advances to the next programme; its position argument is not used.
        player.playNext();
    }

    /**
     * The event carries the secondary progress as an object whose toString must parse as an int;
     * anything else throws NumberFormatException. It also pushes this screen's radioList into the
     * service as the service's play list, with the panel's index.
     */
    @Subscriber(tag = "update_seekbar_secondary_progress_author")
    public void updateSeekbarSecondaryProgress(Object object){
        int progress = Integer.parseInt(object.toString());
        // Runs before the seek bar update, so every progress event also re-sends the list and
        // replays player.currentIndex.
        RadioService.getInstance().getBinder().setRadioList(radioList);
        player.playIndex(player.currentIndex);
        // mSeekBar can be null once the view bindings are cleared, so the progress is set only
        // while it is bound.
        if(mSeekBar != null){
            mSeekBar.setSecondaryProgress(progress);
        }
    }
     /**
     * 接收intent传来的信息，初始化列表和播放所需的控件，
     * 并创建播放控制器，然后加载广播主页和节目列表。
     */
    private void initView(){
        // Missing ids default to 0; the string extras may be null.
        broadcastId = getIntent().getIntExtra("broadcastID",0);
        announcerId = getIntent().getIntExtra("announcerID",0);//主播id
        authorName =getIntent().getStringExtra("author");
        fromSource = getIntent().getStringExtra("from");//从哪里传来的
        keyword = getIntent().getStringExtra("keyword");
        if(authorName != null && !authorName.equals(""))
            authorTv.setText(authorName+getString(R.string.ax));
        // When both extras are present, the keyword text replaces the author text set just above.
        if(keyword != null && !keyword.equals("")){
            authorTv.setText(keyword+getString(R.string.k8));
        }

        // A blurred local image (radius 25) fills the header until onInsert loads the broadcast's
        // own backdrop.
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.f)).getBitmap();
        BitmapDrawable blurredDrawable = new BitmapDrawable(new BlurHelper().blur(this, bitmap, 25));
        blurLL.setBackground(blurredDrawable);

        adapter = new InfoRadioAdapter(rvData,this,this);
        rvData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        rvData.setAdapter(adapter);
        // Only load-more is wired; refresh gestures are disabled below, so onRefresh runs only
        // from this method.
        xRefreshViewTop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                AnnouncerRadioActivity.this.onLoadMore(refreshlayout);
            }
        });
        xRefreshViewTop.setEnableLoadMore(true);
        xRefreshViewTop.setEnableRefresh(false);
        // Both layout listeners record the current tops on every layout pass; the first
        // ACTION_DOWN reads them to size listOffset.
        xRefreshViewTop.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(xRefreshViewTop != null)
                            refreshTop = xRefreshViewTop.getTop();
                    }
                });
        listLL.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(listLL != null)
                            listTop = listLL.getTop();
                    }
                });
        // Setting a click listener makes the view clickable, so its default touch handling claims
        // ACTION_DOWN and the MOVE events keep arriving at the touch listener below, which returns
        // false.
        listTitleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listTitleLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:

                        touchStartY = event.getRawY();
                        if(firstTouch){
                            firstTouch = false;
                            // Computed only once because collapsing moves listLL and later layout
                            // passes change listTop.
                            listOffset = listTop - refreshTop;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Direction is judged against the DOWN point only, so any upward movement
                        // while expanded collapses the list once.
                        if(event.getRawY() < touchStartY){//手指上滑
                            if(listExpanded && animationIdle){
                                listExpanded = false;
                                // Collapse animates from 0 to listOffset - 15; with listOffset 400
                                // the list ends 385 px higher. Expanding starts from the full 400,
                                // so its first frame jumps 15 px.
                                animateListOffset(0,listOffset-15,true);
                            }
                        }else if(event.getRawY() > touchStartY){//手指下滑
                            if(!listExpanded && animationIdle){
                                listExpanded = true;
                                animateListOffset(listOffset,0,false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each new surface is attached as the display of the service's MediaPlayer;
                // RadioService.getInstance() must be non-null here.
                RadioService.getInstance().getBinder().getMediaPlayer().setDisplay(mSurfaceView.getHolder());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        //播放控制器
        player = new RadioPlayerPanel(this, adapter, rvData, headIV,
                mStateIV, playStateTv, mSeekBar, playedTimeTv, remainTv, blurLL, radioNameTv, radioAuthorTv);
        // Handlers are set up before the seek listener is bound and before any data is requested.
        player.initHandlers();
        player.bindSeekListener();

        getPresenter().loadBroadcastDetail();//加载广播主页
        // Loads page 1 with refresh semantics; the null layout argument is not read.
        onRefresh(null);
    }

    /**
     * 加载头部背景图
     * @param broadcastBackdropUrl
     */
    private void loadBackdrop(String broadcastBackdropUrl){
        // Loads the backdrop into blurLL with the arguments 0, 100 and 50.
        ImageLoader2.loadBackground(this, 0, broadcastBackdropUrl, 100, 50, blurLL);
    }
//列表偏移的动画
    private void animateListOffset(int from,int to,final boolean shrink){
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(from,to);
        // Each collapse or expand takes 300 ms at a constant rate.
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's value becomes a negative top margin, so a value of 385 shifts
                // listLL up by 385 px; both branches build the same layout params.
                Integer offsetInt = (Integer) valueAnimator.getAnimatedValue();
                if(shrink){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0,-offsetInt,0,0);
                    listLL.setLayoutParams(layoutParams);
                }else{
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0,-offsetInt,0,0);
                    listLL.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation,boolean isReverse) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation,boolean isReverse) {
                animationIdle = true;
            }
        });
        valueAnimator.start();
    }
// 广播主页数据显示
    @Override
    public void onInsert(Object data, int tag) {
        // Only tag 101 is handled; data is cast to BroadcastDetailBean, and its announcer must be
        // non-null.
        if(tag==101){
            BroadcastDetailBean broadcastDetailBean = (BroadcastDetailBean) data;
            ImageLoader2.loadImage(this,
                    R.mipmap.a_,
                    R.anim.o,
                    broadcastDetailBean.announcer.avatar,
                    headIV,12);
            radioNameTv.setText(broadcastDetailBean.title);
            radioAuthorTv.setText(broadcastDetailBean.announcer.full_name);
            // A null or empty backdrop falls back to the same blurred local image used in
            // initView.
            if(broadcastDetailBean.backdrop != null && !broadcastDetailBean.backdrop.equals("")){
                loadBackdrop(broadcastDetailBean.backdrop);
            }else{
                Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.f)).getBitmap();
                BitmapDrawable blurredDrawable = new BitmapDrawable(new BlurHelper().blur(this, bitmap, 25));
                blurLL.setBackground(blurredDrawable);
            }

        }
    }
// 请求网络（加载节目列表信息）
    private void requestData(boolean isRefresh){
        // A non-empty keyword switches to the keyword loader for both refresh and load-more.
        if(keyword == null || keyword.equals(""))
            getPresenter().loadRadios(isRefresh);
        else
            getPresenter().loadRadiosByKey(isRefresh);

    }
//刷新列表
    public void onRefresh(RefreshLayout refreshlayout) {
        pageIndex = 1;
        requestData(true);
    }
//加载更多列表
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With loadingMore true, page 1 becomes 2 before the request; otherwise the same pageIndex
        // is requested again.
        if (loadingMore) {
            pageIndex++;
        }
        requestData(false);
    }

    /**
     * These interface methods do nothing here.
     */
    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int tag) {

    }

    @Override
    public void onSeekTo(int position) {

    }
}
