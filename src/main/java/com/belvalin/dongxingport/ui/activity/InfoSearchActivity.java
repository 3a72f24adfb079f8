/*
 * Runs a debounced keyword search over one kind of feed, picked by the searchType extra, and
 * routes taps on results to detail screens. Each keystroke reposts message 100 on searchHandler,
 * so a search runs only 500 ms after the last edit. The search queues the keyword in
 * pendingHistory, and onRefresh or onLoadMore passes a flush flag to the presenter loader for the
 * current searchType. The presenter reports back through onInsert codes, while onChildClick,
 * dialog actions and EventBus events edit the NewsBean at the shared position field.
 * pendingHistory is merged into the cached history on pause.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoNewsFragmentAdapter;
import com.belvalin.dongxingport.adapter.InfoSearchHistoryAdapter;
import com.belvalin.dongxingport.model.bean.InfoSearchHistoryBean;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.widget.AutoLineFeedLayoutManager;
import com.oblatec.core.activity.SuperActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.ImageLoader2;
import unnamed.InfoConstants;
import unnamed.InfoSearchPresenter;
import unnamed.KeyboardUtil;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.OnChildActionListener;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * Implements several adapter, dialog, player and top-bar callbacks; a number of them are left
 * empty, and most of the rest act on the item index held in the position field.
 */
@RequiresPresenter(InfoSearchPresenter.class)
public class InfoSearchActivity extends SuperActivity<InfoSearchPresenter>
        implements ListChangeListener, OnItemChildActionListener, OnChildActionListener,
        OnItemLongClickListener, VideoClickListener, TopBarHelper.BarListener {

    @BindView(R.id.og)
    EditText mEditText;

    @BindView(R.id.od)
    ImageView cleanIv;

    @BindView(R.id.ok)
    RecyclerView historyRecyclerView;

    @BindView(R.id.wq)
    RecyclerView rvData;

    @BindView(R.id.oi)
    LinearLayout historyLL;
    @BindView(R.id.ol)
    LinearLayout noDataLL;
    @BindView(R.id.oj)
    View newsView;

    /**
     * Refresh and load-more stay disabled until a non-empty keyword or a result report from the
     * presenter turns them on.
     */
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    private InfoSearchHistoryAdapter historyAdapter;

    /**
     * Built in initNews over newsList, so clearing or editing newsList must be followed by a
     * notify call on this adapter.
     */
    public InfoNewsFragmentAdapter newsAdapter;

    public List<NewsBean> newsList = new ArrayList<>();

    private CacheManager cacheManager;
    /**
     * Keywords searched since the last pause; onPause appends them to historyList and writes the
     * result to the cache.
     */
    private ArrayList<InfoSearchHistoryBean> pendingHistory;
    /**
     * Loaded from the cache key "info_search_history" and may stay null when nothing was cached,
     * in which case the history adapter is never created.
     */
    private ArrayList<InfoSearchHistoryBean> historyList;

    OptionDialog actionDialog;
    public int searchType;
    public int listType;

    public boolean destroyed;
    public String keyword;
    /**
     * Set just before the text is changed in code so the watcher does not schedule a second
     * search; the watcher clears it on the next non-empty change.
     */
    boolean skipTextWatch;
    /**
     * Guards onLoadMore: the page number only advances while this is true.
     */
    public boolean hasMore = false;
    public boolean enabled = true;
    /**
     * One-based page index; onRefresh resets it to 1 and onLoadMore raises it.
     */
    public int page = 1;

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.gj, true);
        setContentView(R.layout.f8);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();
        // A missing extra gives 0, which loadData treats like any unlisted type and sends to the
        // video list loader.
        searchType = getIntent().getIntExtra("searchType", 0);
        listType = 1;
        // Must run after ButterKnife.bind, since the watcher uses bound views.
        initSearchInput();

        cacheManager = CacheManager.getInstance(this);
        pendingHistory = new ArrayList<>();
        historyList = (ArrayList<InfoSearchHistoryBean>) cacheManager.get("info_search_history");
        // The history list and its adapter are set up only when the cache holds at least one
        // entry, so historyAdapter stays null otherwise.
        if (historyList != null && historyList.size() > 0) {
            initHistory();
            refreshHistory();
        }
        // Also creates newsAdapter, which the text watcher uses; it runs before any user input can
        // fire the watcher.
        initNews();
        if (historyList != null) {
            // With more than 10 loaded entries the cached key is dropped, but the list read above
            // stays in memory and on screen, and onPause can write it back.
            if (historyList.size() > 10) {
                cacheManager.remove("info_search_history");
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Keyboard is hidden on every pause, whether the screen is leaving or only covered.
        KeyboardUtil.hideKeyboard(this);

        // Merges only when new keywords were searched, so a pause with nothing pending leaves the
        // cache untouched.
        if (pendingHistory != null && pendingHistory.size() > 0) {
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            // The key is removed before the put below, so the stored value is always replaced by
            // the merged list.
            if(historyList.size() > 10){
                cacheManager.remove("info_search_history");
            }
            // Keywords are appended as they are, with no check for duplicates; searching "port"
            // twice stores two entries.
            historyList.addAll(pendingHistory);
            cacheManager.put("info_search_history", historyList);
            pendingHistory.clear();
        }

        // Stops the shared player if a list video is still playing when the screen is covered.
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Marks the screen as dead for frame messages that worker threads post after this point.
        destroyed = true;
        // Drops a pending delayed search (message 100) so it cannot run against a destroyed
        // screen.
        searchHandler.removeCallbacksAndMessages(null);
        cacheManager = null;
        if (historyList != null) {
            historyList.clear();
        }
        if (pendingHistory != null) {
            pendingHistory.clear();
        }
        historyList = null;
        pendingHistory = null;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the R.anim.p exit animation with no enter animation; the close button uses the
        // same pair.
        overridePendingTransition(0, R.anim.p);
    }

    private void initSearchInput() {

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads the full text after each change, so keyword always mirrors the
                // box.
                keyword = s.toString();
                // An empty box turns off refresh and load-more, hides the clear icon and empties
                // the result list.
                if (keyword == null || keyword.equals("") || keyword.length() == 0) {

                    xRefreshView.setEnableRefresh(false);
                    xRefreshView.setEnableLoadMore(false);

                    cleanIv.setVisibility(View.GONE);
                    rvData.removeAllViews();
                    newsList.clear();
                    newsAdapter.notifyDataSetChanged();
                } else {
                    // A change made by a history tap is consumed once here; that tap starts its
                    // own search, so no delayed one is queued.
                    if (skipTextWatch) {
                        skipTextWatch = false;
                    } else {
                        cleanIv.setVisibility(View.VISIBLE);

                        xRefreshView.setEnableRefresh(true);
                        xRefreshView.setEnableLoadMore(false);

                        // Cancel-then-repost debounce: typing "d", "do", "dox" within 500 ms
                        // leaves one message 100, which searches "dox".
                        searchHandler.removeCallbacksAndMessages(null);
                        searchHandler.sendEmptyMessageDelayed(100, 500);
                    }
                }
            }
        });
    }

    // 100: delayed search after typing, 10086: extracted video frame is ready
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (keyword == null || keyword.equals("") || keyword.length() == 0) {
                        xRefreshView.setEnableRefresh(false);
                        xRefreshView.setEnableLoadMore(false);
                    } else {
                        // When background data is off only a toast is shown, and the keyword is
                        // neither searched nor queued for history.
                        if (!NetworkUtils.isBackgroundDataEnabled(InfoSearchActivity.this)) {
                            ToastUtil.showToast(InfoSearchActivity.this, getString(R.string.nn));
                        } else {
                            if (keyword != null && !keyword.equals("") && keyword.length() > 0) {
                                InfoSearchHistoryBean bean = new InfoSearchHistoryBean();
                                bean.contents = keyword;
                                // Every debounced search queues its keyword, so each pause in
                                // typing adds one entry.
                                pendingHistory.add(bean);
                            }
                            newsAdapter.setKeyword(keyword);
                            // Any playing list video is paused before the list is reloaded under
                            // it.
                            pauseVideo();
                            onRefresh(null);
                        }
                    }
                    break;

                case 10086:
                    // Frames come from worker threads that may finish after onDestroy, so the flag
                    // stops them touching views.
                    if (destroyed) return;
                    Bundle data = msg.getData();
                    byte[] bytes = data.getByteArray("bitmap_byte");
                    // arg1 holds the adapter position passed to extractVideoFrame as its type
                    // argument.
                    int type = msg.arg1;
                    View view = rvData.getLayoutManager().findViewByPosition(type);
                    // An item scrolled off screen has no attached view, so its frame is dropped
                    // rather than bound.
                    if (view == null) return;
                    ImageView coverIv = (ImageView) view.findViewById(R.id.xc);
                    // The decoded frame is shown as a rounded cover (radius 12) with the R.anim.o
                    // fade.
                    ImageLoader2.loadRoundedImageWithFade(InfoSearchActivity.this, 0, R.anim.o, bytes, coverIv, 12);
                    break;
            }
        }
    };

    private void initHistory() {
        // The activity is passed as both listeners, so tapping a chip lands in onItemChildClick.
        historyAdapter = new InfoSearchHistoryAdapter(historyRecyclerView, this, this);
        // AutoLineFeedLayoutManager lays the history chips out as wrapping rows.
        historyRecyclerView.setLayoutManager(new AutoLineFeedLayoutManager());
        historyRecyclerView.setAdapter(historyAdapter);
    }

    private void refreshHistory() {
        // Shares the historyList reference with the adapter, so clearing the list and then
        // notifying empties the chips.
        historyAdapter.setData(historyList);
    }

    private void initNews() {
        newsView.setVisibility(View.VISIBLE);
        newsAdapter = new InfoNewsFragmentAdapter(newsList, this, this, true);

        // Types 1004 and 1005 use a two-column staggered grid; every other type uses a single
        // vertical list.
        if (searchType == 1004 || searchType == 1005) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rvData.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvData.setLayoutManager(layoutManager);
        }
        rvData.setAdapter(newsAdapter);

        // Both pull gestures forward to the activity methods that the debounced search and history
        // taps also call.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                InfoSearchActivity.this.onRefresh(refreshLayout);
            }
        });

        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                InfoSearchActivity.this.onLoadMore(refreshLayout);
            }
        });

        // Pulling is off until a keyword is entered or results arrive, so an empty screen cannot
        // start a load.
        xRefreshView.setEnableRefresh(false);
        xRefreshView.setEnableLoadMore(false);
    }

    @OnClick({R.id.oe, R.id.od, R.id.of})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.oe:
                finish();
                overridePendingTransition(0, R.anim.p);
                break;
            case R.id.od:
                // Clearing the text runs the watcher's empty branch, which also empties the result
                // list and turns off refresh.
                mEditText.setText("");
                break;
            case R.id.of:
                // The history adapter and list exist only when the cache held entries at
                // onCreate, so each is checked before use.
                cacheManager.remove("info_search_history");
                if (historyList != null) {
                    historyList.clear();
                }
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInsert(Object data, int index) {
        // 100 is reported when results exist: the history and no-data panels are hidden and both
        // pull gestures turned on.
        if (index == 100) {
            noDataLL.setVisibility(View.GONE);
            historyLL.setVisibility(View.GONE);

            xRefreshView.setEnableRefresh(true);
            xRefreshView.setEnableLoadMore(true);
        } else if (index == 101) {
            historyLL.setVisibility(View.GONE);
            noDataLL.setVisibility(View.VISIBLE);

            xRefreshView.setEnableRefresh(false);
            xRefreshView.setEnableLoadMore(false);
        } else if (index == 103) {
            ToastUtil.showToast(InfoSearchActivity.this, data.toString());
            // A null count counts as 0 so the plus or minus below cannot unbox null.
            if (newsList.get(position).support_num == null) {
                newsList.get(position).support_num = new Integer(0);
            }
            if (newsList.get(position).is_support == 1) {
                View view = rvData.getLayoutManager().findViewByPosition(position);
                ImageView camera = (ImageView) view.findViewById(R.id.xd);
                TextView commentTv = (TextView) view.findViewById(R.id.xe);
                newsList.get(position).is_support = 0;
                newsList.get(position).support_num = newsList.get(position).support_num - 1;
                camera.setSelected(false);
                commentTv.setText("" + newsList.get(position).support_num);
            } else {
                View view = rvData.getLayoutManager().findViewByPosition(position);
                ImageView camera = (ImageView) view.findViewById(R.id.xd);
                TextView commentTv = (TextView) view.findViewById(R.id.xe);
                newsList.get(position).is_support = 1;
                newsList.get(position).support_num = newsList.get(position).support_num + 1;
                camera.setSelected(true);
                commentTv.setText("" + newsList.get(position).support_num);
            }
        } else if (index == 104) {
            if (newsList.get(position).support_num == null) {
                newsList.get(position).support_num = new Integer(0);
            }
            if (newsList.get(position).is_support == 1) {
                ToastUtil.showToast(InfoSearchActivity.this, getString(R.string.bi));
                newsList.get(position).is_support = 0;
                newsList.get(position).support_num = newsList.get(position).support_num - 1;
            } else {
                ToastUtil.showToast(InfoSearchActivity.this, getString(R.string.na));
                newsList.get(position).is_support = 1;
                newsList.get(position).support_num = newsList.get(position).support_num + 1;
            }
            newsAdapter.notifyItemChanged(position);
        } else if (index == 105) {
            ToastUtil.showToast(InfoSearchActivity.this, data.toString());
            if (newsList.get(position).is_follow == 1) {
                newsList.get(position).is_follow = 0;
            } else {
                newsList.get(position).is_follow = 1;
            }
            newsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object data, Object item, int action) {

    }

    /**
     * A tapped history chip runs its keyword at once. The shown history and pending list are
     * wiped, so the saved history is not changed by this search.
     */
    @Override
    public void onItemChildClick(View view, int position, Object data, Object item, int action) {
        InfoSearchHistoryBean bean = (InfoSearchHistoryBean) item;
        skipTextWatch = true;
        mEditText.setText(bean.contents);
        historyLL.setVisibility(View.GONE);
        noDataLL.setVisibility(View.GONE);

        pendingHistory.clear();
        // A copy of the history is kept while the list shared with the adapter is cleared and
        // redrawn, so the chips vanish but the entries still exist for the next save.
        ArrayList<InfoSearchHistoryBean> savedHistory = new ArrayList<>(historyList);
        historyList.clear();
        newsList.clear();
        historyAdapter.notifyDataSetChanged();
        historyList = savedHistory;
        newsAdapter.notifyDataSetChanged();
        newsAdapter.setKeyword(bean.contents);
        // Set directly because skipTextWatch kept the watcher from handling this text.
        keyword = bean.contents;

        page = 1;
        // Starts the search at once, with no debounce, from page 1.
        onRefresh(null);
    }

    /**
     * Index of the last clicked or played item; onInsert codes 103 to 105, dialog actions,
     * EventBus updates and pauseVideo all act on it.
     */
    int position;

    @Override
    public void onChildClick(View view, int position, Object data, Object item) {
        // Stored first so later callbacks from the dialog or detail screens touch this same row.
        this.position = position;
        NewsBean bean = (NewsBean) item;
        // The item is flagged as read in memory.
        bean.isRead = true;
        if (data != null && data.toString().equals("news_list_item_video_more")) {
            if (actionDialog == null) {
                // The dialog is built once and reused; it shows the current item's follow and like
                // states each time.
                actionDialog = new OptionDialog(this, R.layout.cv, 100);
                actionDialog.setListener(this);
            }
            actionDialog.show();
            actionDialog.getTitleView().setText(getString(R.string.cw));
            actionDialog.setLeftLabelState(newsList.get(position).is_follow);
            actionDialog.setRightLabelState(newsList.get(position).is_support);
            actionDialog.refreshLeftLabel();
            actionDialog.refreshRightLabel();
        } else {
            // Data "1004" opens the author's page by member_id instead of the item's own detail
            // screen.
            if (data != null && data.toString().equals("1004")) {

                if (bean == null) return;
                startActivity(new Intent(this, PeopleCommentsNotesFocusActivity.class).putExtra("user_id", bean.member_id));
                overridePendingTransition(R.anim.y, 0);
                return;
            }
            if (bean.info_type == InfoConstants.InfoType.VIDEO) {

                // The player's current height is passed on as video_H.
                JCVideoPlayerStandard videoPlayerStandard = (JCVideoPlayerStandard) rvData.getLayoutManager().
                        findViewByPosition(position).findViewById(R.id.ix);
                startActivity(new Intent(this, VideoDetailActivity.class)
                        .putExtra("informationID", "" + bean.id)
                        .putExtra("readNum", bean.read_num)
                        .putExtra("commentNum", bean.commentNum)
                        .putExtra("supportNum", bean.support_num)
                        .putExtra("isSupport", bean.is_support)
                        .putExtra("video_thumb", bean.video_cover_img)
                        .putExtra("video_url", bean.link)
                        .putExtra("share_link", bean.share_link)
                        .putExtra("title", bean.title)
                        .putExtra("video_H", videoPlayerStandard.getHeight())
                        .putExtra("uiType", "from_search_list")
                );
                overridePendingTransition(R.anim.y, 0);
            } else if (bean.info_type == InfoConstants.InfoType.NEWS) {
                // The first picture URL becomes the cover; without pictures an empty string is
                // sent.
                if (bean.picUrl != null && bean.picUrl.length > 0) {
                    startActivity(new Intent(this, InfoNewsDetailsActivity.class)
                            .putExtra("news_id", "" + bean.id)
                            .putExtra("originID", "" + bean.origin_id)
                            .putExtra("news_item_cover_img_url", bean.picUrl[0]));
                } else {
                    startActivity(new Intent(this, InfoNewsDetailsActivity.class)
                            .putExtra("news_id", "" + bean.id)
                            .putExtra("originID", "" + bean.origin_id)
                            .putExtra("news_item_cover_img_url", ""));
                }
                overridePendingTransition(R.anim.y, 0);
            } else if (bean.info_type == InfoConstants.InfoType.RADIO) {
                startActivity(new Intent(this, AnnouncerRadioActivity.class)
                        .putExtra("broadcastID", bean.id)
                        .putExtra("announcerID", bean.announcer_id)
                        .putExtra("author", bean.full_name)
                        .putExtra("from", "search_activity")
                        .putExtra("keyword", keyword));
                overridePendingTransition(R.anim.y, 0);
            } else if (bean.info_type == InfoConstants.InfoType.FOCUS) {

                startActivity(new Intent(this, MyFocusDetailsListActivity.class)
                        .putExtra("origin_id", bean.origin_id)
                        .putExtra("title", bean.title));
                overridePendingTransition(R.anim.y, 0);
            } else if (bean.info_type == 1004) {
                int code = Integer.parseInt(data.toString());
                if (code == 1000) {
                    if (bean.note_type == 1) {
                        startActivity(new Intent(this, PublishImageNotesDetailsActivity.class)
                                .putExtra("note_id", bean.id)
                                .putExtra("userID", 0));
                        overridePendingTransition(R.anim.y, 0);
                    } else if (bean.note_type == 2) {
                        startActivity(new Intent(this, PublishVideoNotesDetailsActivity.class)
                                .putExtra("note_id", bean.id)
                                .putExtra("userID", 0));
                        overridePendingTransition(R.anim.y, 0);
                    }
                } else if (code == 1001) {
                    int noteId = bean.id;
                    getPresenter().deleteItem(noteId);
                }
            } else if (bean.info_type == 1006) {
                // Type 1 opens a vote and type 2 a questionnaire, either when end_status is 1 or
                // when it is 2 and the user took part; otherwise a toast explains why nothing
                // opens.
                if (bean.type == 1) {
                    if (bean.end_status == 1) {
                        startActivity(new Intent(this, PublicOpinionVoteActivity.class)
                                .putExtra("opinion_id", bean.id)
                                .putExtra("end_status", bean.end_status)
                                .putExtra("is_participate", bean.is_participate));
                        overridePendingTransition(R.anim.y, 0);
                    } else if (bean.end_status == 2 && bean.is_participate == 1) {
                        startActivity(new Intent(this, PublicOpinionVoteActivity.class)
                                .putExtra("opinion_id", bean.id)
                                .putExtra("end_status", bean.end_status)
                                .putExtra("is_participate", bean.is_participate));
                        overridePendingTransition(R.anim.y, 0);
                    } else {
                        ToastUtil.showToast(this, R.mipmap.e, getString(R.string.dt));
                    }
                } else if (bean.type == 2) {
                    if (bean.end_status == 1) {
                        startActivity(new Intent(this, PublicOpinionQuestionnaireActivity.class)
                                .putExtra("opinion_id", bean.id)
                                .putExtra("end_status", bean.end_status)
                                .putExtra("is_participate", bean.is_participate));
                        overridePendingTransition(R.anim.y, 0);
                    } else if (bean.end_status == 2 && bean.is_participate == 1) {
                        startActivity(new Intent(this, PublicOpinionQuestionnaireActivity.class)
                                .putExtra("opinion_id", bean.id)
                                .putExtra("end_status", bean.end_status)
                                .putExtra("is_participate", bean.is_participate));
                        overridePendingTransition(R.anim.y, 0);
                    } else {
                        ToastUtil.showToast(this, R.mipmap.e, getString(R.string.dr));
                    }
                }
            }
        }
    }

    @Override
    public void onChildLongClick(View view, int position, Object data, Object item) {

    }

    @Override
    public void onChildCheck(View view, int position, Object data, Object item) {

    }

    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object data, int action) {
        // Action codes come from the option dialog; every item action uses the row stored in
        // position.
        switch (action) {
            case 1000:
                ToastUtil.showToast(this, "百姓圈：未开放......");
                break;
            case 1001:
                // Sharing needs both a user record and a non-empty auth token; without them the
                // login screen opens instead.
                if (AccountRequests.getInstance().getUserInfo() == null ||
                        AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (newsList == null || newsList.size() <= 0) return;
                if (AccountRequests.getInstance().getUserInfo() == null) return;
                String userName = AccountRequests.getInstance().getUserInfo().nickname;
                String shareName = userName == null || userName.equals("") ? "" : userName;
                NewsBean bean = newsList.get(position);
                // WeChat share with scene 0 and a caption of "@" plus the nickname, or an empty
                // name, and a fixed string.
                WeChatShare.getInstance().shareWebpageWithImageUrl(this, 0, bean.share_link, bean.title, "@" + shareName + " " + getString(R.string.kx), bean.cover_img);
                break;
            case 1002:
                if (AccountRequests.getInstance().getUserInfo() == null ||
                        AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (newsList == null || newsList.size() <= 0) return;
                NewsBean newsBean = newsList.get(position);
                // Same share with scene 1 and no caption text.
                WeChatShare.getInstance().shareWebpageWithImageUrl(this, 1, newsBean.share_link, newsBean.title, "", newsBean.cover_img);
                break;
            case 1003:
                if (AccountRequests.getInstance().getUserInfo() == null ||
                        AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (newsList == null || newsList.size() <= 0) return;
                if (AccountRequests.getInstance().getUserInfo() == null) return;
                String userName2 = AccountRequests.getInstance().getUserInfo().nickname;
                String shareName2 = userName2 == null || userName2.equals("") ? "" : userName2;
                NewsBean newsBean2 = newsList.get(position);
                // Weibo share with the same caption form as the scene-0 WeChat share.
                WeiboShare.getInstance().shareWebpage(this, newsBean2.share_link, newsBean2.title, "@" + shareName2 + " " + getString(R.string.kx), newsBean2.cover_img);
                break;
            case 1004:
                getPresenter().deleteKeyword("" + newsList.get(position).origin_id);
                break;
            case 1005:
                // videoId is set before the presenter call, which can read the id through this
                // public field.
                videoId = "" + newsList.get(position).id;
                getPresenter().clearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Public id of the current item, set from the list before presenter calls in the video-index
     * and dialog paths.
     */
    public String videoId;

    @Override
    public void clickVideoIndex(int position, Object video, int index) {
        this.position = position;
        // The presenter calls run once per newly played item; replaying the same row only sends
        // the broadcast again.
        if (lastPosition != this.position) {
            lastPosition = this.position;
            videoId = "" + newsList.get(this.position).id;
            // removeInfo is called before collectInfo only for items with a null essay field.
            if (newsList.get(this.position).essay == null) {
                getPresenter().removeInfo();
            }
            getPresenter().collectInfo();
        }
        Intent intent = new Intent();
        // The audio broadcast with action -2 is sent on every video click, new item or not.
        intent.setAction("audio_listener_action");
        intent.putExtra("audio_action_key", -2);
        sendBroadcast(intent);
    }

    @Subscriber(tag = "from_search_list")
    public void flushSearchItem(Object data) {
        if (data == null) return;
        String key = data.toString();
        // A new comment adds 1 to commentNum, taking null as 0, so null becomes 1.
        if (key.equals("key_video_comment")) {
            if (newsList.get(position).commentNum == null) {
                Integer supportNum = new Integer(0);
                newsList.get(position).commentNum = supportNum;
            }
            newsList.get(position).commentNum = newsList.get(position).commentNum + 1;
            newsAdapter.notifyItemChanged(position);
        } else if (key.equals("key_video_comment_thumb_up_OK")) {
            if (newsList.get(position).support_num == null) {
                Integer supportNum = new Integer(0);
                newsList.get(position).support_num = supportNum;
            }
            // Events set is_support outright rather than toggling, while the count still moves by
            // one: support_num 7 becomes 8 on "thumb_up_OK".
            newsList.get(position).is_support = 1;
            newsList.get(position).support_num = newsList.get(position).support_num + 1;
            newsAdapter.notifyItemChanged(position);
        } else if (key.equals("key_video_comment_thumb_up_cancel")) {
            if (newsList.get(position).support_num == null) {
                Integer supportNum = new Integer(0);
                newsList.get(position).support_num = supportNum;
            }
            newsList.get(position).is_support = 0;
            newsList.get(position).support_num = newsList.get(position).support_num - 1;
            newsAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Starts at -1 so the first clicked video, at any position, counts as new.
     */
    int lastPosition = -1;

    /**
     * Runs the frame grab on a new thread, since MediaMetadataRetriever reads the video, and
     * returns the result as message 10086.
     */
    private void extractVideoFrame(final String videoPath, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // An empty header map is passed with the path, so remote URLs can be read too.
                    mediaMetadataRetriever.setDataSource(videoPath, new HashMap());
                    // With no time given the retriever picks a frame by its own default.
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value has no effect; the bytes travel in the
                    // message Bundle.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    Message message = new Message();
                    message.what = 10086;
                    message.arg1 = type;
                    Bundle data = new Bundle();
                    data.putByteArray("bitmap_byte", bytes);
                    message.setData(data);
                    searchHandler.sendMessage(message);
                } catch (Exception ex) {
                    // Any failure, such as an unreadable source, is only logged, and the cover
                    // keeps its current image.
                    LogUtil.logError(ex);
                }
            }
        }).start();
    }

    private void pauseVideo() {
        try {
            // Acts only while the shared player is playing, so an idle player leaves the list as
            // it is.
            if (JCMediaManager.instance() != null && JCMediaManager.instance().mediaPlayer != null) {
                if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    // Looks up the player in the row at the position field; a missing view throws
                    // and is caught below.
                    View item = rvData.getLayoutManager().findViewByPosition(position);
                    JCVideoPlayerStandard video = (JCVideoPlayerStandard) item.findViewById(R.id.ix);
                    video.onEvent(3);
                    JCMediaManager.instance().mediaPlayer.pause();
                    video.setUiWitStateAndScreen(5);
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(ex);
        }
    }

    /**
     * flushFlag is true for a refresh from page 1 and false for a load-more append.
     */
    private void loadData(boolean flushFlag) {
        if (searchType == 1000) {
            getPresenter().loadRadioList(flushFlag);
        } else if (searchType == 1002) {
            getPresenter().loadFocusSummaryList(flushFlag);
        } else if (searchType == 1003) {
            getPresenter().loadFootprintList(flushFlag);
        } else if (searchType == 1004) {
            getPresenter().loadPeopleMomentsList(flushFlag);
        } else if (searchType == 1005) {
            getPresenter().loadMemberMoments(flushFlag);
        } else if (searchType == 1006) {
            getPresenter().loadPublicOpinionList(flushFlag);
        } else {
            // Any searchType not listed, including the default 0, loads the video list.
            getPresenter().loadVideoList(flushFlag);
        }
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts at page 1, whether called from a pull, a debounced search or a history
        // tap.
        page = 1;
        loadData(true);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without more data the page stays the same and the same page is requested again.
        if (hasMore) {
            page++;
        }
        loadData(false);
    }

    public void onKeywordChanged(String keyword) {
    }
}
