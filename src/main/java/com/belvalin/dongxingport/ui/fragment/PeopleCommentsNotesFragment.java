/*
 * Shows a profile header (avatar, name, signature, follow and fan counts) above a two-column
 * staggered grid of notes, with pull-to-refresh and load-more. The first load waits until the
 * fragment is visible to a logged-in user and its views exist. setUserVisibleHint sends the user
 * to login when user info or the auth token is missing; otherwise it records visibility and loads.
 * onViewCreated covers the case where the hint came first. Requests go through presenter calls
 * that take no arguments, with userId, noteId, pageNumber and clickedPosition kept in public
 * fields. onInsert handles position 100 by toggling the clicked note's like state and position 101
 * by refreshing the header. EventBus subscribers let other screens reload, clear or update this
 * page, and a Handler brings video frames decoded on a worker thread back for display.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.PeopleCommentsNotesFocusActivity;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.PublishVideoNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.UserInfoActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.OnItemChildActionListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.PeopleCommentsNotesPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.UserInfoManager;

@RequiresPresenter(PeopleCommentsNotesPresenter.class)
public class PeopleCommentsNotesFragment extends ICQLazyFragment<PeopleCommentsNotesPresenter> implements ListChangeListener, OnItemChildActionListener {
    @BindView(R.id.m3)
    ImageView headIV;
    @BindView(R.id.mc)
    TextView nameTv;
    @BindView(R.id.md)
    TextView signTv;
    @BindView(R.id.m2)
    TextView focusAmountTv;
    @BindView(R.id.m1)
    TextView fansAmountTv;
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    public PeopleCommentsNotesAdapter adapter;

    /**
     * clickedPosition is the adapter position of the last tapped item, which onInsert later uses
     * to find the note whose like state changes. noteId and userId are set just before presenter
     * calls that take no arguments.
     */
    public int clickedPosition, noteId, userId;

    public List<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> noteList = new ArrayList<>();
    // variable pagination 是否启用加载更多数据 是否刷新
    public boolean loadMoreEnabled = false, refreshEnabled = true, destroyed, visibleToUser;
    /**
     * Page index that starts at 1. onRefresh resets it, and onLoadMore advances it only while
     * loadMoreEnabled is true.
     */
    public int pageNumber = 1;
    /* 用户信息 */
    UserInfo currentUser;
    public CacheManager presenter3;
    private Unbinder unbinder;
    /**
     * Kept from onAttach and used by imageHandler when it loads cover images.
     */
    protected Context context;

    public PeopleCommentsNotesFragment() {
        super(R.layout.e_, true);
    }

    public RefreshLayout getRefreshView() {
        return xRefreshView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        //bind view
        unbinder = ButterKnife.bind(this, view);
        // register eventBus
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        String message = getArguments().getString("message");
        String urlID = getArguments().getString("url_id");
        int type = getArguments().getInt("id");
        presenter3 = CacheManager.getInstance(getActivity());
        // initViews
        initViews();
        /* 加载数据 */
        if ((noteList == null || noteList.size() <= 0) && visibleToUser) {
            // Covers the case where setUserVisibleHint(true) ran before the views existed:
            // visibleToUser is already true and the list is still empty.
            loadNotes();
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
        /** unRegister eventBus */
        EventBus.getDefault().unregister(this);
        // Setting destroyed and removing queued frame messages keeps handleMessage away from
        // rvData, which unbind has just cleared.
        unbinder.unbind();
        destroyed = true;
        imageHandler.removeCallbacksAndMessages(null);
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Missing user info, or a null or empty auth token, counts as logged out. The login
            // screen is opened with a uiType extra naming this fragment, and nothing is loaded.
            if (UserInfoManager.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                // The hint can come before the fragment is attached, with no activity to start from.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_people_comments_notes_fragment"));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
                return;
            }
            this.visibleToUser = isVisibleToUser;
            // Only an empty list starts a load, so coming back to a tab that already shows notes
            // does not fetch again.
            if ((noteList == null || noteList.size() <= 0) && getActivity() != null) {
                loadNotes();
            }
            // When the tab becomes visible it posts 100 and state_bar_gray; when hidden it posts
            // 200 and state_bar_white, both to the tags shown.
            EventBus.getDefault().post("100", "people_comments_search_gone");
            EventBus.getDefault().post("state_bar_gray", "update_main_activity_state_bar");
        } else {
            EventBus.getDefault().post("200", "people_comments_search_gone");
            EventBus.getDefault().post("state_bar_white", "update_main_activity_state_bar");
        }
    }

    @OnClick(R.id.mb)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mb:
                // UserInfoActivity opens only when user info is cached; otherwise the tap does
                // nothing.
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userInfo", userInfo));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
                break;
        }
    }

    /**
     * Item点击事件监听器
     */
    @Override
    public void onItemChildClick(View view, int position, Object o, Object o2, int viewType) {
        // The position is stored before dispatch so that onInsert can find the same item later.
        // currentUser is fetched on the first click and reused after that.
        clickedPosition = position;
        if (currentUser == null) currentUser = UserInfoManager.getInstance().getUserInfo();
        if (viewType == 1000) {
            PeopleCommentsNotesBean.PeopleCommentsNotesBean1 mData = (PeopleCommentsNotesBean.PeopleCommentsNotesBean1) o2;
            // viewType 1000 opens a details screen: note_type 1 goes to the image-note screen, 2
            // to the video-note screen, and any other value does nothing.
            if (mData.note_type.intValue() == 1) {
                startActivity(new Intent(getActivity(), PublishImageNotesDetailsActivity.class).putExtra("note_id", mData.id).putExtra("squareTabType", PeopleMomentsSquareAllFragment.squareTabType).putExtra("userID", Integer.parseInt(currentUser.id)));
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else if (mData.note_type.intValue() == 2) {
                startActivity(new Intent(getActivity(), PublishVideoNotesDetailsActivity.class).putExtra("note_id", mData.id).putExtra("squareTabType", PeopleMomentsSquareAllFragment.squareTabType).putExtra("userID", Integer.parseInt(currentUser.id)));
                getActivity().overridePendingTransition(R.anim.y, 0);
            }
        } else if (viewType == 1001) {
            // viewType 1001 stores the tapped note's id in noteId before calling sendReply, which
            // takes no arguments.
            this.noteId = ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(position)).id;
            /** 调用发送点赞和取消点赞的请求方法 */
            getPresenter().sendReply();
        } else if (viewType == 1004) {
            // viewType 1004 returns on an empty list or a null entry. Otherwise it opens
            // PeopleCommentsNotesFocusActivity with the member_id of the note at clickedPosition.
            if (noteList == null || noteList.size() <= 0) return;
            if (noteList.get(clickedPosition) == null) return;
            startActivity(new Intent(getActivity(), PeopleCommentsNotesFocusActivity.class).putExtra("user_id", noteList.get(clickedPosition).member_id));
            getActivity().overridePendingTransition(R.anim.y, 0);
        }
    }

    @Subscriber(tag = "flush_my_notes")
    public void flushMyNotes(Object object) {
        loadNotes();
    }

    @Subscriber(tag = "flush_people_comments_notes")
    public void flushMyNotes2(Object object) {
        // Does the same as flush_my_notes, but first posts the visible-tab events 100 and
        // state_bar_gray again.
        EventBus.getDefault().post("100", "people_comments_search_gone");
        EventBus.getDefault().post("state_bar_gray", "update_main_activity_state_bar");
        loadNotes();
    }

    @Subscriber(tag = "flush_my_notes_info")
    public void flushMyNotesInfo(Object object) {
        // Reloads only the header, not the note list.
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            userId = Integer.parseInt(user.id);
            getPresenter().loadUserInfo();
        }
    }

    @Subscriber(tag = "clean_people_comments_note")
    public void cleanFocusData(Object object) {
        // Clears both the local list and the adapter, and resets the header to the placeholder
        // avatar, empty name, default signature and zero counts. With the list now empty, the next
        // visible hint loads again.
        noteList.clear();
        adapter.clear();
        headIV.setImageResource(R.mipmap.b5);
        nameTv.setText("");
        signTv.setText(getString(R.string.hi));
        focusAmountTv.setText("0");
        fansAmountTv.setText("0");
    }

    @Subscriber(tag = "flush_people_comments_focus_sign")
    public void updateNoteSign(Object object) {
        // A null or empty payload shows the default R.string.hi text.
        if (object == null || object.toString().equals("")) signTv.setText(getString(R.string.hi));
        else signTv.setText(object.toString());
    }

    private void initViews() {
        adapter = new PeopleCommentsNotesAdapter(rvData, getActivity(), this, null);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvData.setLayoutManager(gridLayoutManager);
        rvData.setAdapter(adapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes through loadNotes, so the header is reloaded together with
                // page one.
                loadNotes();
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PeopleCommentsNotesFragment.this.onLoadMore(refreshLayout);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        xRefreshView.setEnableRefresh(true);
        // setPadding takes pixels, so this 100-pixel bottom padding appears at different physical
        // sizes on screens of different density.
        rvData.setPadding(0, 0, 0, 100);
    }

    /**
     * 加载当前用户信息和笔记列表
     */
    private void loadNotes() {
        // Does nothing when no user is cached. Otherwise userId is parsed from the id string, for
        // example "42" becomes 42, and both the header and page one are requested.
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            userId = Integer.parseInt(user.id);
            getPresenter().loadUserInfo();
            onRefresh(null);
        }
    }

    /**
     * 在子线程中获取视频的一帧图片, 通过Handler交给对应位置的Item显示
     * @param videoPath 视频地址
     * @param position Item的位置
     */
    private void loadVideoFrame(final String videoPath, final int position) {
        // The frame is extracted on a new thread. The frame is extracted on a new thread, and its
        // PNG bytes are sent with what 10086 and the item position in arg1 to imageHandler, which
        // handles them on its own looper. Any exception is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();// 获取视频资源
                    media.setDataSource(videoPath, new HashMap());// 解析并获取第一帧图片
                    Bitmap bitmap = media.getFrameAtTime();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // A Bundle carries bytes, so the bitmap is encoded first. PNG is lossless, so
                    // the quality value of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] imgbyte = baos.toByteArray();
                    Message message = new Message();
                    message.what = 10086;
                    message.arg1 = position;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("bitmap_byte", imgbyte);
                    message.setData(bundle);
                    imageHandler.sendMessage(message);
                } catch (Exception e) {
                    LogUtil.logError(e);
                }
            }
        }).start();
    }

    @TargetApi(14)
    private Bitmap getVideoFrame(String path, int width, int height) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // From API 14 it uses the overload that takes a headers map; older versions use the
            // path-only form. A RuntimeException makes the method return null, and the finally
            // block releases the retriever on every path.
            if (Build.VERSION.SDK_INT >= 14) media.setDataSource(path, new HashMap());
            else media.setDataSource(path);
            return media.getFrameAtTime();
        } catch (RuntimeException e) {
        } finally {
            try {
                media.release();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Created as a field with the no-argument Handler constructor, so it runs on the looper of the
     * thread that builds the fragment.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The frame is dropped if the fragment is destroyed or the row at that position is not
            // laid out. Otherwise the bytes are loaded into the row's R.id.m5 image, with 12
            // passed as the last argument.
            if (msg.what == 10086) {
                /** Fragment已销毁 */
                if (destroyed) return;
                byte[] value = msg.getData().getByteArray("bitmap_byte");
                int position = msg.arg1;
                View view = rvData.getLayoutManager().findViewByPosition(position);
                if (view == null) return;
                ImageView coverIV = (ImageView) view.findViewById(R.id.m5);
                ImageLoader2.loadRoundedBytes(context, 0, R.anim.o, value, coverIV, 12);
            }
        }
    };

    private void updateUserInfo(UserInfo userInfo) {
        // null is ignored. The counts are turned into text by concatenation, so a follow_num of 5
        // shows "5". An empty signature falls back to R.string.hi.
        if (userInfo == null) return;
        nameTv.setText(userInfo.nickname);
        if (userInfo.signature == null || userInfo.signature.equals("")) signTv.setText(getString(R.string.hi));
        else signTv.setText(userInfo.signature);
        focusAmountTv.setText(userInfo.follow_num + "");
        fansAmountTv.setText(userInfo.fans_num + "");
        /** 头像 */
        ImageLoader2.loadImageWithTransform(getActivity(), R.mipmap.b5, R.mipmap.b5, userInfo.avatar, headIV);
    }

    @Override
    public void onInsert(Object obj, int position) {
        // Position 100 flips is_support of the note at clickedPosition between 1 and 0 and moves
        // support_num by one. For example, a liked note with 8 likes becomes unliked with 7. The
        // row's icon and count change only if the row is on screen.
        if (position == 100) {
            ToastUtil.showToast((Context) getActivity(), obj.toString());
            // Returns null if the row is off screen; then only the stored data is updated.
            View view = rvData.getLayoutManager().findViewByPosition(clickedPosition);
            ImageView likeIV = view == null ? null : (ImageView) view.findViewById(R.id.m6);
            TextView likeAmountTV = view == null ? null : (TextView) view.findViewById(R.id.m7);
            if (((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).is_support.intValue() == 1) {
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).is_support = 0;
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).support_num = ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).support_num - 1;
                if (likeIV != null) likeIV.setSelected(false);
                if (likeAmountTV != null) likeAmountTV.setText(((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).support_num + "");
            } else {
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).is_support = 1;
                ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).support_num = ((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).support_num + 1;
                if (likeIV != null) likeIV.setSelected(true);
                if (likeAmountTV != null) likeAmountTV.setText(((PeopleCommentsNotesBean.PeopleCommentsNotesBean1) adapter.getData().get(clickedPosition)).support_num + "");
            }
        } else if (position == 101) {
            // Position 101 carries a UserInfo and refreshes the header.
            updateUserInfo((UserInfo) obj);
        }
    }

    @Override
    public void onAdd(Object obj) {

    }

    @Override
    public void onUpdate(Object obj, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object o, Object o2, int viewType) {

    }

    /** 请求数据 */
    private void requestData(boolean isClear) {
        // isClear is true for a refresh and false for load-more.
        getPresenter().loadNotes(isClear);
    }

    public void onRefresh(RefreshLayout refreshlayout) {
        // The refreshlayout argument is not used, which is why loadNotes passes null.
        pageNumber = 1;
        requestData(true);
    }

    public void onLoadMore(RefreshLayout refreshlayout) {
        // While loadMoreEnabled is false, the same page is requested again with isClear false.
        if (loadMoreEnabled) pageNumber = pageNumber + 1;
        requestData(false);
    }
}
