/*
 * Shows a bottom-sheet dialog with a note's comments: a title with the comment count, a paged
 * vertical list, and a button that opens a text input for a new comment. Loading and sending go
 * through presenter calls that take no arguments (loadComments with a clear flag, sendReply). The
 * fragment holds the request values, such as noteId, pageNumber and commentText, in public fields.
 * The host should call the setters before the views are built, because initViews reads
 * commentsAmount for the title and requests the first page straight away. When onInsert gets
 * position 100, it raises the count, posts an EventBus event and reloads from page one.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.NotesImageCommentsDialogAdapter;
import com.belvalin.dongxingport.model.bean.NoteMomentsBean;
import com.oblatec.core.fragment.BaseBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.BaseListItem;
import unnamed.ListChangeListener;
import unnamed.NotesImageCommentsPresenter;
import unnamed.OnItemClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;

/**
 * 笔记图片评论列表的底部弹窗
 */
@RequiresPresenter(NotesImageCommentsPresenter.class)
public class NotesImageCommentsDialogFragment extends BaseBottomSheetDialog<NotesImageCommentsPresenter> implements OnItemClickListener, ListChangeListener {
    // find UI
    @BindView(R.id.v4)
    TextView titleTv;
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    // Action
    public NotesImageCommentsDialogAdapter adapter;

    // Variable
    public int noteId;
    /**
     * Formatted into the title through R.string.hn, and raised by one in onInsert rather than
     * fetched again.
     */
    public int commentsAmount;
    public int targetPosition;
    private Unbinder unbinder;
    /**
     * Set from the input dialog's text in onItemClick just before sendReply, which takes no
     * arguments.
     */
    public String commentText;
    /**
     * Given to the adapter once in initViews as its starting data.
     */
    public List<NoteMomentsBean.NoteMomentsBean1> commentList = new ArrayList<>();

    // variable pagination
    /** 是否启用加载更多数据 */
    public boolean loadMoreEnabled = false;

    /** 是否刷新 */
    public boolean refreshEnabled = true;

    /**
     * Page index that starts at 1. onRefresh resets it to 1, and onLoadMore advances it only while
     * loadMoreEnabled is true.
     */
    public int pageNumber = 1;

    // BottomSheetDialog的行为
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Built the first time the comment button is tapped and reused after that. This fragment is
     * its listener, so submitted text arrives in onItemClick.
     */
    BaseListItem inputDialog;

    public NotesImageCommentsDialogFragment() {
        super(R.layout.gb, true);
    }

    public RefreshLayout getRefreshView() {
        return xRefreshView;
    }

    public void setNoteId(int id) {
        this.noteId = id;
    }

    public void setCommentsAmount(int amount) {
        this.commentsAmount = amount;
    }

    public void setTargetPosition(int position) {
        this.targetPosition = position;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because DialogFragment applies it when it creates the dialog,
        // which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.l3);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.gb, null);
        dialog.setContentView(view);
        // BottomSheetDialog wraps the content view in its own bottom-sheet container, so the
        // behavior is taken from the parent view, not from the inflated view.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding and EventBus registration made here are undone in onFragmentDestroyView, so
        // each view creation pairs with one unbind and one unregister.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // bind view
        unbinder = ButterKnife.bind(this, view);
        // register eventBus
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        // initViews
        initViews();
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
        // Once unbind runs, the bound view fields are null again.
        super.onFragmentDestroyView();
        // unRegister eventBus
        EventBus.getDefault().unregister(this);
        // unBind
        unbinder.unbind();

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.ux, R.id.uy})
    public void onViewClicked(View view) {
        // R.id.ux closes the sheet. R.id.uy opens the comment input and asks for the soft keyboard
        // on its input view.
        switch (view.getId()) {
            case R.id.ux:
                dismiss();
                break;
            case R.id.uy:
                if (inputDialog == null) {
                    inputDialog = new BaseListItem(getActivity(), R.layout.ct);
                    inputDialog.setListener(this);
                }
                inputDialog.show();
                ToastUtil.showSoftInput(getActivity(), inputDialog.getInputView());
                break;
        }
    }

    @Override
    public void onItemClick(BaseListItem bli, View view, Object data, int position) {
        // data holds the entered text. Blank text shows the R.string.bz toast and returns, leaving
        // the input open so it can be edited.
        commentText = data.toString();
        if (commentText == null || commentText.equals("") || commentText.length() <= 0) {
            ToastUtil.showToast((Context) getActivity(), getString(R.string.bz));
            return;
        }
        // The input is cleared and closed and the keyboard hidden before the reply is sent.
        inputDialog.clearAndDismiss();
        ToastUtil.hideSoftInput(getActivity(), inputDialog.getInputView());
        getPresenter().sendReply();
    }

    private void initViews() {
        // commentsAmount is the format argument, so a count of 12 is passed as 12 to R.string.hn.
        titleTv.setText(getString(R.string.hn, commentsAmount));
        // initViews RecyclerView
        adapter = new NotesImageCommentsDialogAdapter(rvData, getActivity());
        adapter.setData(commentList);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        // 加载更多监听器
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                NotesImageCommentsDialogFragment.this.onLoadMore(refreshLayout);
            }
        });
        // Only load-more is turned on. Pull-to-refresh is off, so a reload from page one happens
        // only through initViews and onInsert.
        xRefreshView.setEnableLoadMore(true);
        xRefreshView.setEnableRefresh(false);
        // 加载数据
        onRefresh(null);
    }

    @Override
    public void onInsert(Object data, int position) {
        // Only position 100 is handled. onAdd, onUpdate and onRemoveAt do nothing.
        if (position == 100) {
            ToastUtil.showToast((Context) getActivity(), data.toString());
            // The count is raised locally, for example 12 becomes 13, and the title is
            // reformatted. Subscribers of flush_people_comments_amount are then told with an empty
            // payload, and the list reloads from page 1.
            commentsAmount = commentsAmount + 1;
            titleTv.setText(getString(R.string.hn, commentsAmount));
            EventBus.getDefault().post("", "flush_people_comments_amount");
            onRefresh(null);
        }
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    /**
     * 请求数据
     */
    private void requestData(boolean isClear) {
        // isClear is true for a refresh and false for load-more.
        getPresenter().loadComments(isClear);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // The refreshLayout argument is not used, which is why internal callers pass null.
        pageNumber = 1;
        requestData(true);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // While loadMoreEnabled is false, pageNumber stays as it is and that page is requested
        // again with isClear false.
        if (loadMoreEnabled) {
            pageNumber = pageNumber + 1;
        }
        requestData(false);
    }
}
