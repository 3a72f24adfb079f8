/*
 * Shows the user's followed items in a pull-to-refresh, paged list inside MyFocusActivity, with an
 * edit mode for clearing everything or deleting selected entries. EventBus events tagged
 * "my_focusedit_info" switch edit mode on and off; while it is on, taps toggle selection instead
 * of opening a detail screen. Loads, clears and deletes go through the presenter. `onInsert`
 * reacts to codes 100–102 by showing the empty state or reloading page 1. Registration with
 * EventBus in `onCreateView` is paired with unregistering in `onFragmentDestroyView`.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.MineFocusInfoFragmentAdapter;
import com.belvalin.dongxingport.model.bean.FocusSummaryBean;
import com.belvalin.dongxingport.ui.activity.MyFocusActivity;
import com.belvalin.dongxingport.ui.activity.MyFocusDetailsListActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ListChangeListener;
import unnamed.OnChildActionListener;
import unnamed.MineFocusInfoPresenter;
import unnamed.CommonDialog;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Passing `this` as the adapter's child listener routes row taps to `onChildClick`. The
 * `ListChangeListener` methods other than `onInsert` do nothing here.
 */
@RequiresPresenter(MineFocusInfoPresenter.class)
public class MineFocusInfoFragment extends ICQLazyFragment<MineFocusInfoPresenter> implements ListChangeListener, OnChildActionListener {
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    @BindView(R.id.ln)
    LinearLayout noDataLL;
    @BindView(R.id.ll)
    LinearLayout editLL;
    private Unbinder unbinder;
    private CommonDialog confirmDialog;

    /**
     * When true, row taps toggle selection. `editFocusInfo` sets it, and `onInsert` codes 101/102
     * reset it.
     */
    boolean editMode;
    public MineFocusInfoFragmentAdapter adapter;
    /**
     * The click handlers read the `isSelect` flags on these items, and `editFocusInfo` rewrites
     * `isShow` and `isSelect` on them.
     */
    public List<FocusSummaryBean.FocusSummaryBean1> focusList = new ArrayList<>();

    /**
     * Comma-joined ids of the selected items, built just before confirmation. For example,
     * selected ids 3 and 7 give "3,7".
     */
    public String selectedIds;
    /**
     * 100 means clear all and 101 means delete selected. The dialog's confirm button reads it at
     * click time.
     */
    int pendingAction;
    public int listMode;
    public boolean hasMore = false;
    public boolean isFirstLoad = true;
    /**
     * Starts at 1. A refresh resets it; load-more increments it only while `hasMore` is true.
     */
    public int pageIndex = 1;

    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }

    public MineFocusInfoFragment() {
        super(R.layout.e5, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the superclass has produced the root view. The unbinder is
        // released in `onFragmentDestroyView`.
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        initViews();
        // Initial load of page 1. `refreshFocusList` ignores its argument, so passing null is
        // harmless.
        refreshFocusList(null);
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
        // Unregistering before unbinding stops any further event from reaching `editFocusInfo`
        // once `editLL` has been cleared.
        EventBus.getDefault().unregister(this);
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

    @OnClick({R.id.lm, R.id.lj, R.id.lk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lj:
                // With an empty list the method shows a toast and returns before `pendingAction`
                // is set, so no dialog opens.
                if (focusList == null || focusList.size() <= 0) {
                    ToastUtil.showToast((Context) getActivity(), getString(R.string.hc));
                    return;
                }
                pendingAction = 100;
                showConfirmDialog();
                break;

            case R.id.lk:
                if (focusList == null || focusList.size() <= 0) {
                    ToastUtil.showToast((Context) getActivity(), getString(R.string.hc));
                    return;
                }
                pendingAction = 101;
                selectedIds = "";
                boolean hasSelect = false;
                // Each selected id is appended with a trailing comma. For example, ids 3 and 7
                // give "3,7,", which is trimmed below.
                for (int i = 0; i < focusList.size(); i++) {
                    if (focusList.get(i).isSelect) {
                        selectedIds += focusList.get(i).id + ",";
                        hasSelect = true;
                    }
                }
                // If nothing is selected, a toast is shown and no dialog opens, although
                // `pendingAction` has already been set to 101.
                if (!hasSelect || selectedIds == null || selectedIds.equals("")) {
                    ToastUtil.showToast((Context) getActivity(), getString(R.string.hb));
                    return;
                }
                // Removes the trailing comma. The check above guarantees at least one "id," was
                // appended.
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                showConfirmDialog();
                break;
            case R.id.lm:
                // Tells listeners of "to_fragment_news" to switch views, then closes the host
                // activity.
                EventBus.getDefault().post("", "to_fragment_news");
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onChildClick(View view, int position, Object data, Object tag) {
        if (editMode) {
            // The row's selected state drives its appearance. The item's `isSelect` flag is what
            // the delete branch reads, so both are flipped together.
            View itemView = rvData.getLayoutManager().findViewByPosition(position);
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.qv);
            if (layout.isSelected()) {
                layout.setSelected(false);
                ((FocusSummaryBean.FocusSummaryBean1) adapter.getItem(position)).isSelect = false;
            } else {
                layout.setSelected(true);
                ((FocusSummaryBean.FocusSummaryBean1) adapter.getItem(position)).isSelect = true;
            }
        } else {
            // Outside edit mode the tag carries the tapped bean. Its `origin_id` is passed as a
            // string, with `origin_name` as the title.
            FocusSummaryBean.FocusSummaryBean1 focusSummaryBean = (FocusSummaryBean.FocusSummaryBean1) tag;
            Intent intent = new Intent(getActivity(), MyFocusDetailsListActivity.class)
                    .putExtra("origin_id", "" + focusSummaryBean.origin_id)
                    .putExtra("title", focusSummaryBean.origin_name);
            startActivity(intent);
            // Applies a custom enter animation and no exit animation.
            getActivity().overridePendingTransition(R.anim.y, 0);
        }
    }

    @Subscriber(tag = "my_focusedit_info")
    public void editFocusInfo(Object o) {
        // The payload is compared through `toString()`, so any value other than "true" leaves edit
        // mode.
        if (o.toString().equals("true")) {
            editMode = true;

            for (int i = 0; i < focusList.size(); i++) {
                focusList.get(i).isShow = true;
            }
            adapter.notifyDataSetChanged();
            editLL.setVisibility(View.VISIBLE);
        } else {
            editMode = false;
            for (int i = 0; i < focusList.size(); i++) {
                focusList.get(i).isShow = false;
                // Leaving edit mode also clears selections, so a later delete cannot pick up stale
                // ones.
                focusList.get(i).isSelect = false;
            }
            adapter.notifyDataSetChanged();
            editLL.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        adapter = new MineFocusInfoFragmentAdapter(rvData, getActivity(), this);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshFocusList(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreFocusList(refreshLayout);
            }
        });

        xRefreshView.setEnableLoadMore(true);
        ((MyFocusActivity) getActivity()).editStatus = "false";
        listMode = 1;
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused. Because its listener reads `pendingAction` when
        // clicked, one dialog serves both clear and delete.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getContext(), R.layout.f3, new int[]{R.id.g0, R.id.f0})
                    .setMessageText(getString(R.string.gy))
                    .setTitleText(getString(R.string.bn));
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            confirmDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View v) {
                    switch (v.getId()) {
                        // Cancel does nothing beyond the dismiss that follows the switch.
                        case R.id.f0:
                            break;
                        case R.id.g0:
                            // 100 clears every followed item. Any other value, in practice 101,
                            // deletes the items in `selectedIds`.
                            if (pendingAction == 100) {
                                //  清空
                                getPresenter().clearAllFocus();
                            } else {
                                getPresenter().deleteSelectedFocus();
                            }
                            break;
                    }
                    confirmDialog.dismiss();
                }
            });
        }
        // The colours and divider are applied after `show()` on every display, not only at
        // creation.
        confirmDialog.show();
        confirmDialog.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getContentView().setTextColor(getResources().getColor(R.color.gg));
        confirmDialog.getRightView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getDivider().setVisibility(View.VISIBLE);
    }

    @Override
    public void onInsert(Object o, int i) {
        // Code 100 reports an empty result: it shows the no-data layout and posts
        // "get_my_focus_news_list_null". Codes 101 and 102 run identical steps: leave edit mode,
        // notify other screens, and reload page 1.
        if (i == 100) {
            noDataLL.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("", "get_my_focus_news_list_null");
        } else if (i == 101) {
            editLL.setVisibility(View.GONE);
            editMode = false;
            EventBus.getDefault().post("", "my_focusedit_info_ok");
            EventBus.getDefault().post("", "flush_user_info");

            refreshFocusList(null);
        } else if (i == 102) {
            editLL.setVisibility(View.GONE);
            editMode = false;
            EventBus.getDefault().post("", "my_focusedit_info_ok");
            EventBus.getDefault().post("", "flush_user_info");
            refreshFocusList(null);
        }
    }

    private void loadFocusData(boolean isRefresh) {
        getPresenter().loadFocusList(isRefresh);
    }

    public void refreshFocusList(RefreshLayout refreshLayout) {
        // Always restarts at page 1 and ignores `refreshLayout`. The true flag marks the load as a
        // refresh.
        pageIndex = 1;
        loadFocusData(true);
    }

    public void loadMoreFocusList(RefreshLayout refreshLayout) {
        // The page advances only while `hasMore` is true. Otherwise the same page is requested
        // again with `isRefresh` false.
        if (hasMore) {
            pageIndex++;
        }
        loadFocusData(false);
    }

    @Override
    public void onRemoveAt(int i) {
    }

    @Override
    public void onChildCheck(View v, int position, Object data, Object tag) {
    }

    @Override
    public void onChildLongClick(View v, int position, Object data, Object tag) {

    }

    @Override
    public void onAdd(Object o) {
    }

    @Override
    public void onUpdate(Object o, int i) {
    }
}
