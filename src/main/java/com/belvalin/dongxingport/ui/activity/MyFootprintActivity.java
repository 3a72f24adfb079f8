/*
 * Shows a paged, refreshable list of NewsBean rows whose loading, clearing, deleting, restoring
 * and removing are handed to MyFootprintPresenter, with an edit mode in which rows can be ticked
 * for deletion. A row tap either toggles its tick in edit mode, opens an options dialog, or opens
 * a video or essay detail screen. The tapped index is kept in selectedPosition, and every later
 * dialog choice, EventBus event and onInsert flag reads it to find the row to change. onInsert
 * reacts to integer flags by resetting edit mode, reloading page 1, showing the empty page or
 * flipping like and follow state. The paging fields are public, so code outside this class can
 * read and set them.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoNewsFragmentAdapter;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.oblatec.core.activity.SuperActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CommonDialog;
import unnamed.InfoConstants;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.MyFootprintPresenter;
import unnamed.OnChildActionListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * class note：我的足迹页面
 */
@RequiresPresenter(MyFootprintPresenter.class)
public class MyFootprintActivity extends SuperActivity<MyFootprintPresenter>
        implements ListChangeListener, OnChildActionListener, OnItemLongClickListener {

    /**
     * These five views are assigned by MyFootprintActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, and they are null before that call.
     */
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    @BindView(R.id.s1)
    TextView editTv;
    @BindView(R.id.s0)
    LinearLayout editLL;
    @BindView(R.id.s2)
    TextView emptyPageTv;

    /**
     * Handed to the adapter in initView; this class edits row beans in place and then calls a
     * notify method on the adapter so the rows redraw.
     */
    public List<NewsBean> newsList = new ArrayList<>();
    public InfoNewsFragmentAdapter adapter;

    private CommonDialog confirmDialog;
    OptionDialog moreDialog;
    /**
     * Read only when the confirm dialog's OK button is pressed: 100 calls clearFootprints and any
     * other value calls deleteFootprint.
     */
    int actionType;// 100清空，101删除选中
    /**
     * Built by the delete-selected button as a comma-joined list of track_id values, for example
     * "7,11".
     */
    public String selectedIds;// 选中的足迹id
    /**
     * Position of the last tapped row, set only in onChildClick; the share, restore, remove, like
     * and follow actions all act on this row, and it stays 0 until a row is tapped.
     */
    int selectedPosition;
    /**
     * True while rows show their tick marks; switched by the edit button and set back to false
     * after flags 101 and 102.
     */
    boolean isEditMode;
    /**
     * Page number for the next request; reset to 1 by onRefresh and raised by onLoadMore only when
     * hasMore is true.
     */
    public int page = 1;
    public int pageStart;
    public boolean hasMore = false;
    public boolean canRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
        setContentView(R.layout.b0);
        activity = this;
        // Needed for flushFootprintItem to receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before initView, which uses rvData and xRefreshView.
        ButterKnife.bind(this);

        showContentView();
        initView();

        // Loads the first page at start; onRefresh ignores its layout argument, so passing null is
        // allowed.
        onRefresh(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops inline video playback when the screen leaves the foreground.
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.rx, R.id.s3, R.id.ry, R.id.rz, R.id.s1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rx:
                // Closes the screen with an exit animation.
                finish();
                overridePendingTransition(0, R.anim.z);
                break;
            // 搜索
            case R.id.s3:
                startActivity(new Intent(this, InfoSearchActivity.class).putExtra("searchType", 1003));
                overridePendingTransition(R.anim.y, 0);
                break;
            // 清空
            case R.id.ry:
                // The choice is only stored here; the confirm dialog's OK handler acts on it.
                actionType = 100;
                showConfirmDialog();
                break;
            // 删除选中
            case R.id.rz:
                actionType = 101;
                boolean select = false;
                // Collects the track_id of every ticked row followed by a comma and then cuts the
                // last comma, so ticked rows with track_id 7 and 11 give "7,11," and then "7,11".
                selectedIds = "";
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).isSelect) {
                        select = true;
                        selectedIds += newsList.get(i).track_id + ",";
                    }
                }
                if (select && selectedIds != null && !selectedIds.equals("")) {
                    selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                    showConfirmDialog();
                } else {
                    // With nothing ticked only a toast is shown and no dialog opens.
                    ToastUtil.show(this, getString(R.string.hb));
                }
                break;
            case R.id.s1:
                // Edit mode can only be switched while the list has rows; an empty list gives a
                // toast.
                if (newsList != null && newsList.size() > 0) {
                    if (isEditMode) {
                        isEditMode = false;
                        editTv.setText(getString(R.string.dp));
                        editLL.setVisibility(View.GONE);
                        // Leaving edit mode hides the tick marks and clears every isSelect, so the
                        // next delete starts with nothing ticked.
                        for (int i = 0; i < newsList.size(); i++) {
                            newsList.get(i).isShow = false;
                            newsList.get(i).isSelect = false;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        isEditMode = true;
                        editTv.setText(getString(R.string.as));
                        editLL.setVisibility(View.VISIBLE);
                        // Entering edit mode only shows the tick marks; isSelect values are left
                        // as they were.
                        for (int i = 0; i < newsList.size(); i++) {
                            newsList.get(i).isShow = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.hc));
                }
                break;
        }
    }

    /**
     * 子项item点击事件
     */
    @Override
    public void onChildClick(View view, int position, Object tag, Object adapter) {
        // The fourth argument is cast to NewsBean, so callers must pass the row bean there.
        NewsBean tempBean = (NewsBean) adapter;
        // Stored before any branch so the dialog and event handlers later act on this row.
        selectedPosition = position;
        if (isEditMode) {// 编辑模式才能选中
            // The id of the tick view depends on the row type and, for essays, on essay.type, so
            // the row's laid-out view is searched for the matching one.
            View rootView = rvData.getLayoutManager().findViewByPosition(position);
            View selectedView = null;
            if (tempBean.info_type == InfoConstants.InfoType.TYPE_VIDEO) {
                selectedView = rootView.findViewById(R.id.ir);
            }
            else if (tempBean.info_type == InfoConstants.InfoType.TYPE_ESSAY) {
                if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_SINGLE_IMAGE) {
                    selectedView = rootView.findViewById(R.id.hv);
                } else if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_THREE_IMAGES) {
                    selectedView = rootView.findViewById(R.id.i1);
                } else if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_LARGE_IMAGE) {
                    selectedView = rootView.findViewById(R.id.i9);
                } else if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_VIDEO) {
                    selectedView = rootView.findViewById(R.id.ii);
                }
            }
            else if (tempBean.info_type == InfoConstants.InfoType.TYPE_COMIC) {

            }
            else if (tempBean.info_type == InfoConstants.InfoType.TYPE_TOPIC) {

            }
            // Toggles the visual check state and the bean's isSelect together; the delete button
            // reads isSelect, not the view.
            // Rows without a check view (comic, topic, other essay types) cannot be selected.
            if (selectedView == null) {
                return;
            } else if (selectedView.isSelected()) {
                selectedView.setSelected(false);
                newsList.get(position).isSelect = false;
            } else {
                selectedView.setSelected(true);
                newsList.get(position).isSelect = true;
            }
        }
        //非编辑模式
        else {
            // Marks the bean read in memory before the dialog or detail screen opens.
            tempBean.isRead = true;
            // This tag string marks the row's more button; any other tag counts as a tap on the
            // row itself.
            if (tag != null && tag.toString().equals("news_list_item_video_more")) {
                // 对话框
                if (moreDialog == null) {
                    moreDialog = new OptionDialog(this, R.layout.cv, 100);
                    moreDialog.setListener(this);
                }
                moreDialog.show();
                moreDialog.getTitleView().setText(getString(R.string.cw));
                moreDialog.setLeftLabelState(newsList.get(position).is_follow);
                moreDialog.setRightLabelState(newsList.get(position).is_support);
                moreDialog.refreshLeftLabel();
                moreDialog.refreshRightLabel();
            } else {
                View rootView = rvData.getLayoutManager().findViewByPosition(position);
                if (tempBean.info_type == InfoConstants.InfoType.TYPE_VIDEO) {
                    TextView infoTitleTv = rootView.findViewById(R.id.it).findViewById(R.id.iv);
                    // Recolors the title in place; the bean's isRead flag is already set above.
                    infoTitleTv.setTextColor(getResources().getColor(R.color.i4));

                    // The player's current height is sent as video_H along with the row's counts,
                    // links and title.
                    JCVideoPlayerStandard videoView = rootView.findViewById(R.id.ix);
                    // The id is sent as a string, for example id 42 becomes "42".
                    String informationID = "" + tempBean.id;
                    startActivity(new Intent(this, VideoDetailActivity.class)
                            .putExtra("informationID", informationID)
                            .putExtra("readNum", tempBean.read_num)//阅读数
                            .putExtra("readNum", tempBean.read_num)//阅读数
                            .putExtra("commentNum", tempBean.commentNum)//评论数
                            .putExtra("supportNum", tempBean.support_num)//点赞数
                            .putExtra("isSupport", tempBean.is_support)//是否已经点赞
                            .putExtra("video_thumb", tempBean.video_cover_img)// 视频封面
                            .putExtra("video_url", tempBean.link)// 视频链接
                            .putExtra("share_link", tempBean.share_link)//分享链接
                            .putExtra("title", tempBean.title)//标题
                            .putExtra("video_H", videoView.getHeight())// 视频高度
                            .putExtra("uiType", "from_my_footprint_list")
                    );
                    overridePendingTransition(R.anim.y, 0);
                }
                else if (tempBean.info_type == InfoConstants.InfoType.TYPE_ESSAY) {
                    if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_SINGLE_IMAGE) {
                        TextView infoTitleTv = rootView.findViewById(R.id.hw).findViewById(R.id.hy);
                        infoTitleTv.setTextColor(getResources().getColor(R.color.i4));
                    } else if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_THREE_IMAGES) {
                        TextView infoTitleTv = rootView.findViewById(R.id.i3).findViewById(R.id.i6);
                        infoTitleTv.setTextColor(getResources().getColor(R.color.i4));
                    } else if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_LARGE_IMAGE) {
                        TextView infoTitleTv = rootView.findViewById(R.id.ic).findViewById(2131296592);
                        infoTitleTv.setTextColor(getResources().getColor(R.color.i4));
                    } else if (tempBean.essay.type == InfoConstants.InfoType.ESSAY_VIDEO) {
                        TextView infoTitleTv = rootView.findViewById(R.id.ik).findViewById(R.id.im);
                        infoTitleTv.setTextColor(getResources().getColor(R.color.i4));
                    }
                    // The first picture URL is sent as the cover; with no pictures an empty string
                    // is sent, so the extra is always present.
                    if (tempBean.picUrl != null && tempBean.picUrl.length > 0) {
                        startActivity(new Intent(this, InfoNewsDetailsActivity.class)
                                .putExtra("news_id", "" + tempBean.id)
                                .putExtra("originID", "" + tempBean.origin_id)
                                .putExtra("news_item_cover_img_url", tempBean.picUrl[0]));
                    } else {
                        startActivity(new Intent(this, InfoNewsDetailsActivity.class)
                                .putExtra("news_id", "" + tempBean.id)
                                .putExtra("originID", "" + tempBean.origin_id)
                                .putExtra("news_item_cover_img_url", ""));
                    }
                    overridePendingTransition(R.anim.y, 0);
                }
                else if (tempBean.info_type == InfoConstants.InfoType.TYPE_COMIC) {

                }
                else if (tempBean.info_type == InfoConstants.InfoType.TYPE_TOPIC) {

                }
            }
        }
    }

    @Override
    public void onChildCheck(View view, int position, Object tag, Object adapter) {

    }

    @Override
    public void onChildLongClick(View view, int position, Object tag, Object adapter) {

    }

    /**
     * Handles option-dialog choices by the code in next: 1000 only shows a toast, 1001 and 1002
     * share a video row through WeChatShare with scene argument 0 or 1, 1003 shares through
     * WeiboShare, and 1004 and 1005 ask the presenter to restore or remove the row at
     * selectedPosition.
     */
    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object tag, int next) {
        switch (next) {
            case 1000:
                ToastUtil.show(this, "百姓圈：未开放......");
                break;
            case 1001:
                // Sharing needs both user info and a non-empty auth token; otherwise the login
                // screen opens instead.
                if (AccountRequests.getInstance().getUserInfo() == null
                        || AuthInterceptor.authToken == null
                        || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList == null || newsList.size() <= 0) {
                        return;
                    }
                    if (AccountRequests.getInstance().getUserInfo() == null) {
                        return;
                    }
                    NewsBean tempNewsItem = newsList.get(selectedPosition);
                    String userName = AccountRequests.getInstance().getUserInfo().nickname;
                    // A missing nickname becomes an empty string, so the share text starts with "@
                    // " and is never "@null".
                    if (userName == null || userName.equals("")) {
                        userName = "";
                    }
                    // Only video rows are shared here; other row types do nothing.
                    if (tempNewsItem.info_type == InfoConstants.InfoType.TYPE_VIDEO) {
                        WeChatShare.getInstance().shareWebpageWithImageUrl(this, 0,
                                tempNewsItem.share_link, tempNewsItem.title,
                                "@" + userName + " " + getString(R.string.kx),
                                tempNewsItem.video_cover_img);
                    }
                }
                break;
            case 1002:
                if (AccountRequests.getInstance().getUserInfo() == null
                        || AuthInterceptor.authToken == null
                        || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList == null || newsList.size() <= 0) {
                        return;
                    }
                    NewsBean tempNewsItem = newsList.get(selectedPosition);
                    if (tempNewsItem.info_type == InfoConstants.InfoType.TYPE_VIDEO) {
                        WeChatShare.getInstance().shareWebpageWithImageUrl(this, 1,
                                tempNewsItem.share_link, tempNewsItem.title,
                                "", tempNewsItem.video_cover_img);
                    }
                }
                break;
            case 1003:
                if (AccountRequests.getInstance().getUserInfo() == null
                        || AuthInterceptor.authToken == null
                        || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.y, 0);
                } else {
                    if (newsList == null || newsList.size() <= 0) {
                        return;
                    }
                    if (AccountRequests.getInstance().getUserInfo() == null) {
                        return;
                    }
                    NewsBean tempNewsItem = newsList.get(selectedPosition);
                    String userName = AccountRequests.getInstance().getUserInfo().nickname;
                    if (userName == null || userName.equals("")) {
                        userName = "";
                    }
                    // Unlike the WeChat cases, this shares any row type and uses video_cover_img
                    // as the image.
                    WeiboShare.getInstance().shareWebpage(this, tempNewsItem.share_link, tempNewsItem.title,
                            "@" + userName + " " + getString(R.string.kx), tempNewsItem.video_cover_img);
                }
                break;
            case 1004:
                // Restoring is keyed by origin_id, while removing in 1005 uses id.
                getPresenter().restoreFootprint("" + newsList.get(selectedPosition).origin_id);

                break;
            case 1005:
                String id = "" + newsList.get(selectedPosition).id;
                getPresenter().removeFootprint(id);

                break;
            default:
                break;
        }
    }

    /**
     * 刷新足迹列表项
     */
    @Subscriber(tag = "flush_my_footprint_list_item")
    public void flushFootprintItem(Object code) {
        // Each known code changes the bean at selectedPosition and redraws only that row; null and
        // unknown codes are ignored.
        if (code != null) {
            String flushCode = code.toString();
            if (flushCode.equals("key_video_comment")) {
                newsList.get(selectedPosition).commentNum += 1;
                adapter.notifyItemChanged(selectedPosition);
            } else if (flushCode.equals("key_video_comment_thumb_up_OK")) {
                ToastUtil.show(this, getString(R.string.na));
                newsList.get(selectedPosition).is_support = 1;
                // support_num is a boxed Integer that may be null, so it is set to 0 first and the
                // increment never unboxes null: null becomes 0 and then 1.
                if (newsList.get(selectedPosition).support_num == null) {
                    newsList.get(selectedPosition).support_num = new Integer(0);
                }
                newsList.get(selectedPosition).support_num += 1;
                adapter.notifyItemChanged(selectedPosition);
            } else if (flushCode.equals("key_video_comment_thumb_up_cancel")) {
                ToastUtil.show(this, getString(R.string.bi));
                newsList.get(selectedPosition).is_support = 0;
                if (newsList.get(selectedPosition).support_num == null) {
                    newsList.get(selectedPosition).support_num = new Integer(0);
                }
                newsList.get(selectedPosition).support_num -= 1;
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * 暂停正在播放的视频信息
     */
    private void pauseVideo() {
        // Returns early unless the shared media player exists and is playing.
        try {
            if (JCMediaManager.instance() == null
                    || JCMediaManager.instance().mediaPlayer == null
                    || !JCMediaManager.instance().mediaPlayer.isPlaying()) {
                return;
            }
            // Uses the row at selectedPosition as the one holding the playing player; any
            // exception, such as a missing view, is caught and logged.
            View view = rvData.getLayoutManager().findViewByPosition(selectedPosition);
            JCVideoPlayerStandard videoPlayer = view.findViewById(R.id.ix);
            videoPlayer.onEvent(3);
            JCMediaManager.instance().mediaPlayer.pause();
            videoPlayer.setUiWitStateAndScreen(5);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    private void initView() {
        // Set only here.
        pageStart = 1;

        adapter = new InfoNewsFragmentAdapter(newsList, this, this, false);
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);

        // x刷新
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MyFootprintActivity.this.onRefresh(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MyFootprintActivity.this.onLoadMore(refreshLayout);
            }
        });
        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);

    }

    /**
     * 提示对话框
     */
    private void showConfirmDialog() {
        // Built once; the same click listener serves later calls and reads actionType at click
        // time, so one dialog handles both clear-all and delete-selected.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this, R.layout.f3,
                    new int[]{R.id.g0, R.id.f0})
                    .setMessageText(getString(R.string.h2))
                    .setTitleText(getString(R.string.bn));
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            confirmDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View view) {
                    int i = view.getId();
                    if (i == R.id.f0) {
                        // 取消

                    } else if (i == R.id.g0) {
                        // 确定
                        if (actionType == 100) {
                            // 清空足迹
                            getPresenter().clearFootprints();
                        } else {
                            // 删除选中
                            getPresenter().deleteFootprint();
                        }
                    }
                    // Either button closes the dialog.
                    confirmDialog.dismiss();
                }
            });

        }
        confirmDialog.show();
        // Text colors and the divider are set after show() on every call, not only when the dialog
        // is first built.
        confirmDialog.getRightView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getContentView().setTextColor(getResources().getColor(R.color.gg));
        confirmDialog.getCancelView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getDivider().setVisibility(View.VISIBLE);

    }

    @Override
    public void onUpdate(Object newData, int flag) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onInsert(Object data, int flag) {
        // Flags 101 and 102 leave edit mode, reload page 1 and post flush_user_info; 200 swaps the
        // list for the empty-page text; 103 flips like state; 104 flips follow state; 100 and any
        // other flag change nothing.
        if (flag == 100) {

        } else if (flag == 101) {
            isEditMode = false;
            editTv.setText(getString(R.string.dp));
            editLL.setVisibility(View.GONE);
            onRefresh(null);
            EventBus.getDefault().post("", "flush_user_info");
        } else if (flag == 102) {
            isEditMode = false;
            editTv.setText(getString(R.string.dp));
            editLL.setVisibility(View.GONE);
            onRefresh(null);
            EventBus.getDefault().post("", "flush_user_info");
        } else if (flag == 200) {
            // 没有足迹
            rvData.setVisibility(View.GONE);
            emptyPageTv.setVisibility(View.VISIBLE);
        } else if (flag == 103) {
            //点赞
            if (newsList.get(selectedPosition).is_support == 1) {
                ToastUtil.show(this, getString(R.string.bi));
                newsList.get(selectedPosition).is_support = 0;
                if (newsList.get(selectedPosition).support_num == null) {
                    newsList.get(selectedPosition).support_num = new Integer(0);
                }
                newsList.get(selectedPosition).support_num -= 1;
            } else {
                ToastUtil.show(this, getString(R.string.na));
                newsList.get(selectedPosition).is_support = 1;
                if (newsList.get(selectedPosition).support_num == null) {
                    newsList.get(selectedPosition).support_num = new Integer(0);
                }
                newsList.get(selectedPosition).support_num += 1;
            }
            adapter.notifyItemChanged(selectedPosition);
        } else if (flag == 104) {
            //关注
            ToastUtil.show(this, data.toString());
            if (newsList.get(selectedPosition).is_follow == 1) {
                newsList.get(selectedPosition).is_follow = 0;
            } else {
                newsList.get(selectedPosition).is_follow = 1;
            }
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onAdd(Object newData) {

    }

    /**
     * 请求数据
     */
    private void requestData(boolean isFresh) {
        // isFresh is true for a page-1 refresh and false for load-more.
        getPresenter().loadFootprints(isFresh);
    }

    public RefreshLayout getRefreshView() {
        // Exposes the bound refresh layout to code outside this class.
        return xRefreshView;
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // The layout argument is unused; page goes back to 1 and a fresh load is requested.
        page = 1;
        requestData(true);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // page only moves up when hasMore is true, e.g. page 2 becomes 3; otherwise the same page
        // number is requested again with isFresh false.
        if (hasMore) {
            page++;
        }
        requestData(false);
    }
}
