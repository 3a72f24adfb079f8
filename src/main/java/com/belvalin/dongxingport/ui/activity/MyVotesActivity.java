/*
 * Shows a list of vote and questionnaire entries in a RecyclerView with pull-to-refresh, and opens
 * the matching detail screen when an entry is tapped. onCreate binds the views and attaches the
 * adapter and refresh listener in initViews, then starts a first load through onRefresh. Each load
 * goes through loadData to the presenter's loadVotes, while page and hasMore sit in public fields
 * beside the list.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PublicOpinionFragmentAdapter;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;
import com.oblatec.core.activity.SuperActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.MyVotesPresenter;
import unnamed.StatusBarHelper;
import unnamed.RequiresPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@RequiresPresenter(MyVotesPresenter.class)
public class MyVotesActivity extends SuperActivity<MyVotesPresenter> implements ListChangeListener, OnItemChildActionListener {

    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;

    public RefreshLayout getRefreshView() {
        return xRefreshView;
    }

    public PublicOpinionFragmentAdapter adapter;//适配器

    public List<PublicOpinionBean.PublicOpinionBean1> dataList = new ArrayList<>();//投票列表

    public boolean hasMore = false;//是否有更多

    public boolean autoRefresh = true;

    public int page = 1;//请求页数


    /**
     * Order matters here. ButterKnife.bind must run before initViews, which uses rvData and
     * xRefreshView, and onRefresh(null) comes last so the first load starts only after the adapter
     * is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
        setContentView(R.layout.b1);
        activity = this;
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        showContentView();
        initViews();
        onRefresh(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the screen with R.anim.z as its exit animation and no enter animation for the screen
     * underneath.
     */
    @OnClick({R.id.ra})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ra) {
            finish();
            overridePendingTransition(0, R.anim.z);
        }

    }

    /**
     * The ListChangeListener callbacks onAdd, onUpdate, onRemoveAt and onInsert are empty, so
     * these notifications leave the list and the adapter unchanged.
     */
    @Override
    public void onAdd(Object newItem) {

    }

    @Override
    public void onUpdate(Object newItem, int targetIndex) {

    }


    /**
     * The child is cast without a check, so an item of another class throws ClassCastException.
     * Type 1 opens the vote screen and type 2 the questionnaire screen, both with the same three
     * extras, and any other type does nothing.
     */
    @Override
    public void onItemChildClick(View view, int position, Object parent, Object child, int dataPosition) {
        PublicOpinionBean.PublicOpinionBean1 publicOpinionBean = (PublicOpinionBean.PublicOpinionBean1) child;
        if (publicOpinionBean.type == 1) {
            Intent intent = new Intent(this, PublicOpinionVoteActivity.class);
            intent.putExtra("opinion_id", publicOpinionBean.id);
            intent.putExtra("end_status", publicOpinionBean.end_status);
            intent.putExtra("is_participate", publicOpinionBean.is_participate);
            startActivity(intent);
            overridePendingTransition(R.anim.y, 0);
        } else if (publicOpinionBean.type == 2) {
            Intent intent = new Intent(this, PublicOpinionQuestionnaireActivity.class);
            intent.putExtra("opinion_id", publicOpinionBean.id);
            intent.putExtra("end_status", publicOpinionBean.end_status);
            intent.putExtra("is_participate", publicOpinionBean.is_participate);
            startActivity(intent);
            overridePendingTransition(R.anim.y, 0);
        }
    }

    @Override
    public void onItemChildLongClick(View view, int position, Object parent, Object child, int dataPosition) {

    }

    private void initViews() {

        // The adapter gets the dataList itself, so items go into the list the adapter was given.
        adapter = new PublicOpinionFragmentAdapter(rvData, this, this);
        adapter.setData(dataList);
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        //刷新
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MyVotesActivity.this.onRefresh(refreshLayout);
            }
        });

        // Load-more is switched off, so only pull-to-refresh reaches this activity, through
        // onRefresh.
        xRefreshView.setEnableLoadMore(false);
        xRefreshView.setEnableRefresh(true);
        // setPadding takes pixels, so this adds 100 px of bottom padding inside the list.
        rvData.setPadding(0, 0, 0, 100);
    }

    /**
     * Only the cache flag reaches the presenter; the page number is not passed and stays in the
     * page field.
     */
    private void loadData(boolean iscache) {
        getPresenter().loadVotes(iscache);
    }

    /**
     * The refreshLayout argument is unused, which is why onCreate can pass null. A refresh always
     * goes back to page 1 and asks for a cached load.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData(true);
    }

    /**
     * The page only moves forward when hasMore is true. For example, with page 3 and hasMore
     * false, page stays 3 and loadData(false) runs again.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            page++;
        }

        loadData(false);
    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onInsert(Object newItem, int position) {

    }

}
