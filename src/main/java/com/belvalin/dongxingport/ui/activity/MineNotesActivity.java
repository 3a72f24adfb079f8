/*
 * Shows the signed-in user's profile header above a two-column grid of their notes, with
 * pull-to-refresh and load-more paging. Loading and deleting are requested from the attached
 * presenter, and the ListChangeListener callback onInsert reacts to two codes: 100 flips the like
 * state of the last clicked note, and 0 supplies new user info. Item clicks record clickedPosition
 * first, so those callbacks act on that row. An EventBus tag reloads the first page. A worker
 * thread and a main-thread Handler can place a decoded video frame into a grid cell.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleCommentsNotesAdapter;
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.oblatec.core.activity.SuperActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.CacheManager;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.MineNotesPresenter;
import unnamed.OnItemChildActionListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ImageLoader2;
import unnamed.ToastUtil;

/**
 * Ties the activity to MineNotesPresenter, which getPresenter() returns for loading the profile
 * and notes and for deleting a note.
 */
@RequiresPresenter(MineNotesPresenter.class)
public class MineNotesActivity extends SuperActivity<MineNotesPresenter> implements
        ListChangeListener, OnItemChildActionListener {

    @BindView(R.id.r4)
    ImageView headIV;
    @BindView(R.id.r5)
    TextView nameTv;
    @BindView(R.id.r6)
    TextView signTv;
    @BindView(R.id.r3)
    TextView focusAmountTv;
    @BindView(R.id.r2)
    TextView fansAmountTv;
        @BindView(R.id.wq)
        RecyclerView rvData;

    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    /**
     * Page to request next; reset to 1 on refresh and advanced by loadMoreNotes only while hasMore
     * is true.
     */
    public int pageIndex = 1;
    public CacheManager notesSource;
    public PeopleCommentsNotesAdapter notesAdapter;
    public List<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> notes = new ArrayList<>();
    /**
     * Gates the page advance in loadMoreNotes; it starts false, so a load-more before it is set
     * asks for the current page again.
     */
    public boolean hasMore = false;
    public boolean canRefresh = true;
    /**
     * Adapter position of the last child click; onInsert code 100 reads it to find the note whose
     * like state to flip.
     */
    public int clickedPosition;

    public int userId;

    UserInfo userInfo;

    /**
     * Id of the note chosen for deletion, stored before deleteNote is called because that call
     * takes no argument.
     */
    public int selectedNoteId;

    private Unbinder unbinder;

    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.i5, true);
        setContentView(R.layout.aw);
        context = this;
        // Registers for the flush_my_notes event; paired with unregister in onDestroy so the bus
        // keeps no reference once the activity is gone.
        EventBus.getDefault().register(this);
        // Binding must follow setContentView so the annotated ids exist in the inflated layout; a
        // missing view makes it throw.
        ButterKnife.bind(this);
        showContentView();
        // Cached account info gives an immediate header; parseInt expects id to be a decimal
        // integer string and throws otherwise, failing creation.
        userInfo = AccountRequests.getInstance().getUserInfo();
        userId = Integer.parseInt(userInfo.id);
        // The adapter and refresh listeners are set up before initData issues the first requests.
        initRecyclerView();
        initData();
        showUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public boolean isStopped;

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // Drops any queued frame messages so a decoded frame is not applied after the activity
        // leaves the screen.
        frameHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.r1})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.r1) {
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }


    @Override
    public void onInsert(Object item, int position) {
        // 100: the like state of the clicked note changed; 0: user info loaded
        if (position == 100) {
            ToastUtil.show(MineNotesActivity.this, item.toString());
            // findViewByPosition returns null when the row is not laid out, so the view updates
            // below are skipped in that case.
            View view = rvData.getLayoutManager().findViewByPosition(clickedPosition);
            ImageView iv_like = view != null ? (ImageView) view.findViewById(R.id.m6) : null;
            TextView tv_like = view != null ? (TextView) view.findViewById(R.id.m7) : null;
            // Toggle: a note at is_support 1 with support_num 5 becomes 0 and 4; any other value
            // becomes 1 and the count rises by one. The model changes even when the row is off
            // screen, so the next bind shows the new state.
            if (((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).is_support == 1) {
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).is_support = 0;
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).support_num -= 1;
                if (iv_like != null && tv_like != null) {
                    iv_like.setSelected(false);
                    tv_like.setText(((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).support_num + "");
                }
            } else {
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).is_support = 1;
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).support_num += 1;
                if (iv_like != null && tv_like != null) {
                    iv_like.setSelected(true);
                    tv_like.setText(((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(clickedPosition)).support_num + "");
                }
            }

        } else if (position==0){
            // Code 0 carries a UserInfo that replaces the cached one and redraws the header;
            // userId is not recomputed.
            userInfo = (UserInfo) item;
            showUserInfo();



        }

    }

    @Override
    public void onUpdate(Object item, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onAdd(Object item) {

    }

    @Override
    public void onItemChildClick(View view, int position, Object parent, Object
            childItem, int viewType) {
        clickedPosition = position;
        // 1000 opens the detail screen chosen by note_type (1 image, 2 video; other types do
        // nothing); 1001 deletes the note.
        if (viewType == 1000) {
            PeopleCommentsNotesBean.PeopleCommentsNotesBean1 data = (PeopleCommentsNotesBean.PeopleCommentsNotesBean1) childItem;
            if (data.note_type == 1) {
                startActivity(new Intent(this, PublishImageNotesDetailsActivity.class)
                        .putExtra("note_id", data.id)
                        .putExtra("userID", Integer.parseInt(userInfo.id))
                );
                overridePendingTransition(R.anim.y, 0);
            } else if (data.note_type == 2) {
                startActivity(new Intent(this, PublishVideoNotesDetailsActivity.class)
                        .putExtra("note_id", data.id)
                        .putExtra("userID", Integer.parseInt(userInfo.id))
                );
                overridePendingTransition(R.anim.y, 0);
            }
        } else if (viewType == 1001) {//删除
            // Reads the note from the adapter's data at position rather than from childItem.
            selectedNoteId = ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) notesAdapter.getData().get(position)).id;
            getPresenter().deleteNote();
        }
    }

    @Override
    public void onItemChildLongClick(View view, int position, Object parent, Object
            childItem, int viewType) {
    }


    @Subscriber(tag = "flush_my_notes")
    public void flushMyNotes(Object object) {
        // Reloads from page 1 whenever something posts the flush_my_notes tag.
        refreshNotes(null);
    }

    private void initRecyclerView() {

        notesAdapter = new PeopleCommentsNotesAdapter(rvData, this, this, null);
        // Two columns with vertical scrolling; staggered so cells of differing heights pack
        // together.
        rvData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvData.setAdapter(notesAdapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MineNotesActivity.this.refreshNotes(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MineNotesActivity.this.loadMoreNotes(refreshLayout);

            }
        });
        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);

    }


    private void initData() {
        // The profile result arrives later through onInsert with code 0.
        refreshNotes(null);
        getPresenter().loadNoteUser();

    }


    // Shows a video frame decoded by loadVideoFrame in the item at msg.arg1
    private Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10086 marks a frame message from loadVideoFrame; the PNG bytes travel under
            // bitmap_byte.
            if (msg.what == 10086) {
                Bundle bundle = msg.getData();
                byte[] data = bundle.getByteArray("bitmap_byte");

                int position = msg.arg1;
                // If the row has scrolled out of view the frame is discarded, not retried.
                View view = rvData.getLayoutManager().findViewByPosition(position);
                if (view == null) {
                    return;
                }
                ImageView imageView = (ImageView) view.findViewById(R.id.m5);

                // The message can arrive after destruction, so loading is skipped then.
                if (!isDestroyed()) {
                    ImageLoader2.loadBytes(
                            MineNotesActivity.this.context, 0,
                            R.anim.o,
                            data,
                            imageView,
                            12);
                }
            }

        }
    };

    /**
     * Decodes one frame of the video at path off the main thread, since MediaMetadataRetriever may
     * block on file or network access, then hands PNG bytes and the target position to
     * frameHandler.
     */
    private void loadVideoFrame(final String path, final int position) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // The empty map supplies no request headers for a network source.
                    media.setDataSource(path, new HashMap());
                    // With no time given a representative frame is picked; it may be null, in
                    // which case compress throws and the catch below only logs it.
                    Bitmap bitmap = media.getFrameAtTime();

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    byte[] data = out.toByteArray();


                    Message msg = new Message();
                    msg.what = 10086;
                    msg.arg1 = position;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("bitmap_byte", data);
                    msg.setData(bundle);
                    // Sending from the worker thread moves the bytes onto the main thread, where
                    // frameHandler touches views.
                    frameHandler.sendMessage(msg);

                } catch (Exception e) {
                    // Any failure leaves the cell's image unchanged.
                    LogUtil.logError(e);
                }
            }
        }).start();

    }

    /**
     * Fills the header from userInfo with fallbacks: an empty nickname shows blank, an empty
     * signature shows R.string.hi, and missing follow or fan counts show 0.
     */
    private void showUserInfo() {
        if (userInfo == null) {
            return;
        }
        if (userInfo.nickname != null && !userInfo.nickname.equals("")) {
            nameTv.setText(userInfo.nickname);
        } else {
            nameTv.setText("");
        }

        if (userInfo.signature != null && !userInfo.signature.equals("")) {
            signTv.setText(userInfo.signature);
        } else {
            signTv.setText(getString(R.string.hi));
        }
        if (userInfo.follow_num != null) {
            focusAmountTv.setText("" + userInfo.follow_num);
        } else {
            focusAmountTv.setText("0");
        }
        if (userInfo.fans_num != null) {
            fansAmountTv.setText("" + userInfo.fans_num);
        } else {
            fansAmountTv.setText("0");
        }

        ImageLoader2.loadUrl(this, R.mipmap.b5, R.mipmap.b5, userInfo.avatar, headIV);


    }

    private void requestNotes(boolean flush) {
        getPresenter().loadNotes(flush);
    }

    /**
     * Starts over at page 1 and requests with flush set.
     */
    public void refreshNotes(RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestNotes(true);
    }

    /**
     * With hasMore true, page 2 becomes 3 before the request; with hasMore false the current page
     * is requested again, still without flush.
     */
    public void loadMoreNotes(RefreshLayout refreshLayout) {
        if (hasMore) {
            pageIndex += 1;
        }
        requestNotes(false);
    }
}
