/*
 * Shows the user's collected notes in a two-column staggered grid with paging, keyword search, an
 * edit mode for picking several items, and clear-all or delete-selected actions. loadFirstPage and
 * loadNextPage set pageNumber and then ask the presenter to load. The public fields pageNumber,
 * searchKeyword, noteId and selectedIds are filled in here before each presenter call. Results
 * come back through the ListChangeListener callbacks: onInsert leaves edit mode and reloads, flips
 * a like state, or shows the empty page, depending on the action code. A main-thread Handler waits
 * 500 ms after typing stops before searching, and it loads video frame bytes made on a worker
 * thread into item views.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvalin.dongxingport.adapter.MyCollectionAdapter;
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.oblatec.core.activity.SuperActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.LogUtil;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.MyCollectionPresenter;
import unnamed.StatusBarHelper;
import unnamed.CommonDialog;
import unnamed.RequiresPresenter;
import unnamed.NetworkUtils;
import unnamed.ToastUtil;
import unnamed.ImageLoader2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@RequiresPresenter(MyCollectionPresenter.class)
public class MyCollectionActivity extends SuperActivity<MyCollectionPresenter> implements ListChangeListener, OnItemChildActionListener {

    @BindView(R.id.wq)
    RecyclerView rvData;
    /**
     * Assigned in initViews; onInsert reads and changes the items in its getData() list at
     * clickedPosition.
     */
    public MyCollectionAdapter adapter;
    /**
     * Returns the bound refresh layout, which is null until ButterKnife.bind runs in onCreate.
     */
    public SmartRefreshLayout getRefreshView() {
        return xRefreshView;
    }
    @BindView(R.id.a32)
    SmartRefreshLayout xRefreshView;
    @BindView(R.id.rq)
    EditText searchEt;
    @BindView(R.id.rt)
    LinearLayout titleLL;
    @BindView(R.id.rs)
    LinearLayout searchLL;
    @BindView(R.id.re)
    TextView editTv;
    @BindView(R.id.rd)
    LinearLayout editLL;
    @BindView(R.id.rf)
    TextView emptyPageTv;

    /**
     * Starts empty; while it is empty the edit button only shows a toast. Each item's isShow and
     * isSelect flags are set by edit mode and by the checkbox clicks.
     */
    public List<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> dataList=new ArrayList<>();
    /**
     * Handles message 10086, which carries frame bytes for one item, and message 10087, the
     * delayed search trigger.
     */
    private Handler messageHandler;
    /**
     * Set from the tapped item just before the presenter's unfavorite call.
     */
    public int noteId;
    /**
     * Comma-joined ids of the selected items, built just before the delete-selected dialog opens;
     * ids 5 and 9 give "5,9".
     */
    public String selectedIds;
    /**
     * True while selection checkboxes are shown; actions 102 and 103 set it back to false.
     */
    boolean editMode;

    /**
     * loadNextPage moves to the next page only while this is true; otherwise the next load asks
     * for the same page again.
     */
    public boolean loadMore = false;
    public boolean loadEnabled = true;
    public int pageNumber = 1;
    /**
     * Current search text; confirming the delete dialog sets it to "".
     */
    public String searchKeyword;
    /**
     * Adapter position of the last child click, which onInsert reads later for action 104.
     */
    public int clickedPosition;
    private CommonDialog confirmDialog;
    /**
     * 100 means clear all and 101 means delete selected; the dialog's confirm button reads it to
     * choose the presenter call.
     */
    int actionType;
    /**
     * Only onStop sets this, and nothing in this class resets it, so frame messages that arrive
     * after a stop are ignored.
     */
    public boolean stopped;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.gj, true);
        setContentView(R.layout.ax);
        activity = this;
        EventBus.getDefault().register(this);
        // Binding has to come before initViews, which uses rvData, xRefreshView and searchEt.
        ButterKnife.bind(this);
        showContentView();
        // Created before initViews and initData, so the search watcher always has a handler to
        // post to.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10086:
                        if (stopped) return;
                        byte[] data = msg.getData().getByteArray("bitmap_byte");
                        int position = msg.arg1;
                        // If the item was scrolled off screen, findViewByPosition returns null and
                        // the frame is thrown away.
                        View itemView = rvData.getLayoutManager().findViewByPosition(position);
                        if(itemView==null)return;
                        ImageView avatarIV = (ImageView) itemView.findViewById(R.id.rh);
                        ImageLoader2.loadRoundedBytes(MyCollectionActivity.this, 0, R.anim.o, data, avatarIV, 12);
                        break;

                    case 10087:
                        // If the keyword is empty when the delayed message runs, both pull actions
                        // are turned off and no search is made.
                        if (searchKeyword == null || searchKeyword.equals("") || searchKeyword.length() == 0) {
                            xRefreshView.setEnableLoadMore(false);
                            xRefreshView.setEnableRefresh(false);
                            return;
                        }
                        // Without background data permission, a toast is shown and the search is
                        // skipped.
                        if (!NetworkUtils.isBackgroundDataEnabled(MyCollectionActivity.this)) {
                            ToastUtil.show(MyCollectionActivity.this, getString(R.string.nn));
                            return;
                        }
                        // The adapter gets the keyword before the page-1 request starts.
                        adapter.setKeyword(searchKeyword);
                        loadFirstPage(null);
                        break;
                }
            }
        };
        initViews();
        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
        // Removing every callback and message cancels both a pending search and any frames not yet
        // delivered.
        messageHandler.removeCallbacksAndMessages(null);
    }
    private void initViews() {


        // This activity is passed twice and implements both listener interfaces; the last argument
        // is null.
        adapter = new MyCollectionAdapter(rvData,this, this, null);

        rvData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvData.setAdapter(adapter);
        // Pull-to-refresh reloads page 1, and pulling at the bottom calls loadNextPage.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirstPage(refreshlayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage(refreshlayout);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        xRefreshView.setEnableRefresh(true);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty keyword turns pull actions back on, drops any pending search and
                // reloads the unfiltered list.
                searchKeyword = s.toString();
                if (searchKeyword == null || searchKeyword.equals("") || searchKeyword.length() == 0) {
                    xRefreshView.setEnableLoadMore(true);
                    xRefreshView.setEnableRefresh(true);
                    messageHandler.removeMessages(10087);
                    adapter.setKeyword(searchKeyword);
                    loadFirstPage(null);
                    return;
                }
                // While searching, only load-more stays on; pull-to-refresh is off for search
                // results.
                xRefreshView.setEnableLoadMore(true);
                xRefreshView.setEnableRefresh(false);
                // Each keystroke cancels all pending messages and posts the search again, so only
                // text left unchanged for 500 ms is searched; typing "abc" quickly sends one
                // search, for "abc".
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler.sendEmptyMessageDelayed(10087, 500);
            }
        });

    }

    private void initData() {
        // The first load runs on create, with no keyword.
        loadFirstPage(null);
    }

    /**
     * Handles back (ra), opening and closing search (rr, rp), switching edit mode (re), clear all
     * (rb) and delete selected (rc).
     */
    @OnClick({R.id.re, R.id.rp, R.id.rr, R.id.rb, R.id.rc, R.id.ra})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ra:
                finish();
                overridePendingTransition(0, R.anim.z);
                break;
            case R.id.rr:
                searchLL.setVisibility(View.VISIBLE);
                titleLL.setVisibility(View.GONE);
                adapter.setSearchMode(true);
                break;
            case R.id.rp:
                searchLL.setVisibility(View.GONE);
                titleLL.setVisibility(View.VISIBLE);
                adapter.setSearchMode(false);
                // Clearing the text triggers afterTextChanged, which reloads the unfiltered list.
                searchEt.setText("");
                break;
            case R.id.re:
                // Edit mode can't be entered while there are no items.
                if (dataList == null || dataList.size() <= 0) {
                    ToastUtil.show(this, getString(R.string.hc));
                    return;
                }
                if (editMode) {
                    editMode = false;
                    editTv.setText(getString(R.string.dp));
                    editLL.setVisibility(View.GONE);
                    // Leaving edit mode hides the checkboxes and clears every selection, so the
                    // next time edit mode opens nothing is selected.
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).isShow = false;
                        dataList.get(i).isSelect = false;
                    }
                } else {
                    editMode = true;
                    editTv.setText(getString(R.string.as));
                    editLL.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).isShow = true;
                    }
                }
                // A full notify redraws every cell with the new flags.
                adapter.notifyDataSetChanged();
                break;
            case R.id.rb://清空数据
                actionType = 100;
                showDeleteDialog();
                break;
            case R.id.rc://删除选中的
                actionType = 101;
                boolean someoneSelected = false;
                selectedIds = "";
                // Walks all items and appends each selected id followed by a comma.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelect) {
                        someoneSelected = true;
                        selectedIds = selectedIds + dataList.get(i).id+",";
                    }
                }
                if (!someoneSelected||selectedIds==null||selectedIds.equals("")) {
                    ToastUtil.show(this, getString(R.string.hb));
                    return;
                }
                // Removes the trailing comma, so "5,9," becomes "5,9".
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                showDeleteDialog();
                break;
        }
    }
    /**
     * On a new thread, takes a frame from the video at path, encodes it as PNG bytes and posts
     * them as message 10086 with the item position in arg1. The handler then loads them into that
     * item's image. Any failure is logged and no message is sent.
     */
    private void loadVideoFrame(final String path, final int position) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(path, new HashMap());
                    Bitmap bitmap = media.getFrameAtTime();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG ignores the quality value 100; the bytes travel in the Bundle under
                    // "bitmap_byte".
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    Message message = new Message();
                    message.what=10086;
                    message.arg1=position;
                    Bundle b = new Bundle();
                    b.putByteArray("bitmap_byte", bitmapdata);
                    message.setData(b);
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                    LogUtil.printException(e);
                }
            }
        }).start();
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onInsert(Object data, int action) {
        if(action==102){
            editMode = false;
            editTv.setText(getString(R.string.dp));
            editLL.setVisibility(View.GONE);
            // Posts an empty string under the tag flush_user_info for any subscribers.
            EventBus.getDefault().post("","flush_user_info");
            loadFirstPage(null);
        }else if(action==103){
            editMode = false;
            editTv.setText(getString(R.string.dp));
            editLL.setVisibility(View.GONE);
            EventBus.getDefault().post("","flush_user_info");
            loadFirstPage(null);
        }else if(action==104){//切换点赞状态
            ToastUtil.show(this,data.toString());
            // Uses clickedPosition, saved by the last item click; if that item is no longer on
            // screen when the result arrives, only the model is updated.
            View itemView = rvData.getLayoutManager().findViewByPosition(clickedPosition);
            ImageView thumbIV=itemView==null?null:((ImageView)itemView.findViewById(R.id.rj));
            TextView thumbTV=itemView==null?null:(TextView)itemView.findViewById(R.id.rk);
            // With is_support 1 and support_num 8, the item becomes 0 and 7; with 0 and 7, it
            // becomes 1 and 8.
            if(adapter.getData().get(clickedPosition).is_support==1){
                adapter.getData().get(clickedPosition).is_support=0;
                adapter.getData().get(clickedPosition).support_num-=1;
                if(thumbIV!=null)thumbIV.setSelected(false);
                if(thumbTV!=null)thumbTV.setText(""+adapter.getData().get(clickedPosition).support_num);
            }else{
                adapter.getData().get(clickedPosition).is_support=1;
                adapter.getData().get(clickedPosition).support_num+=1;
                if(thumbIV!=null)thumbIV.setSelected(true);
                if(thumbTV!=null)thumbTV.setText(""+adapter.getData().get(clickedPosition).support_num);
            }
        } else if (action == 100) {
            // The grid stays hidden until loadFirstPage shows it again.
            rvData.setVisibility(View.GONE);
            emptyPageTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdate(Object data, int action) {

    }

    @Override
    public void onRemoveAt(int action) {

    }



    @Override
    public void onItemChildClick(View view, int position, Object btnCode, Object data, int viewCode) {
        this.clickedPosition = position;
        if (viewCode == 1000) {

            PeopleCommentsNotesBean.PeopleCommentsNotesBean1 thisItem = (PeopleCommentsNotesBean.PeopleCommentsNotesBean1) data;
            if (thisItem.note_type == 1) {
                // Passes is_favorite 1 and userID 0 along with the note id.
                startActivity(new Intent(this, PublishImageNotesDetailsActivity.class)
                        .putExtra("note_id", thisItem.id)
                        .putExtra("is_favorite",1)
                        .putExtra("userID",0));
                overridePendingTransition(R.anim.y, 0);
            } else if (thisItem.note_type == 2) {
                startActivity(new Intent(this, PublishVideoNotesDetailsActivity.class)
                        .putExtra("note_id", thisItem.id)
                        .putExtra("is_favorite",1)
                        .putExtra("userID",0));
                overridePendingTransition(R.anim.y, 0);
            }

        } else if (viewCode == 1001) {//点赞或取消点赞
            noteId = adapter.getData().get(position).id;
            getPresenter().unfavorite();
        }else if(viewCode==1003){//切换选中状态
            View itemView = rvData.getLayoutManager().findViewByPosition(position);
            View iv = itemView.findViewById(R.id.ri);
            // The checkbox view's selected state decides the toggle, and isSelect copies it; the
            // delete-selected button reads isSelect.
            if(iv.isSelected()){
                iv.setSelected(false);
                dataList.get(position).isSelect=false;
            }else{
                iv.setSelected(true);
                dataList.get(position).isSelect=true;
            }
        }

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object data, Object dataList, int onItemChildTouchListener) {

    }

    private void requestData(boolean isRefresh) {
        // isRefresh is true for page-1 loads and false for load-more.
        getPresenter().loadCollections(isRefresh);
    }

    /**
     * 刷新
     */
    public void loadFirstPage(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and shows the list again; an empty result hides it.
        pageNumber = 1;
        rvData.setVisibility(View.VISIBLE);
        emptyPageTv.setVisibility(View.GONE);
        requestData(true);
    }

    /**
     * 加载
     */
    public void loadNextPage(RefreshLayout refreshLayout) {
        // With loadMore true, a load made while on page 2 asks for page 3.
        if (loadMore) pageNumber += 1;
        requestData(false);
    }
    /**
     * The dialog is built once and reused. Its confirm handler reads actionType when the button is
     * clicked, so the most recent choice of clear or delete is the one carried out.
     */
    private void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this,R.layout.f3, new int[]{R.id.g0, R.id.f0})
                    .setMessageText(getString(R.string.h2))
                    .setTitleText(getString(R.string.bn));
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable()); //设置window背景
            confirmDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View v) {
                    switch (v.getId()) {
                        case R.id.g0:
                            // Empties the keyword field before the clear or delete request; the
                            // search box text is left as it is.
                            searchKeyword="";
                            if(actionType==100){
                                getPresenter().clearCollections();
                            }else{
                                getPresenter().deleteCollections();
                            }
                            break;
                        case R.id.f0:

                            break;
                    }
                    // Both buttons close the dialog; cancel does nothing else.
                    confirmDialog.dismiss();
                }
            });

        }
        confirmDialog.show();
        // Colours and title visibility are set again on every show, after show() has been called.
        confirmDialog.getSecondaryView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getMessageView().setTextColor(getResources().getColor(R.color.gg));
        confirmDialog.getRightView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getTitleView().setVisibility(View.VISIBLE);
    }
}
