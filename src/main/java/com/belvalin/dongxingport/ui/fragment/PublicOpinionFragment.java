/*
 * Shows a login-gated, paged list of public-opinion votes and questionnaires, with pull-to-refresh
 * and load-more. onCreateView binds the views and registers with EventBus; onViewCreated builds
 * the adapter and listeners. Both onViewCreated and setUserVisibleHint check whether the user is
 * logged in: if not, they open LoginActivity; if so and the list is empty, they reset and ask the
 * presenter for page one. Tapping an item opens the vote or questionnaire screen, or shows a
 * toast, depending on its type, end status and participation. The static userVisible flag is
 * shared by every instance and is cleared when the view or fragment is destroyed.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PublicOpinionFragmentAdapter;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionQuestionnaireActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionVoteActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AuthInterceptor;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.AccountRequests;
import unnamed.PublicOpinionPresenter;
import unnamed.CacheManager;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@RequiresPresenter(PublicOpinionPresenter.class)
public class PublicOpinionFragment extends ICQLazyFragment<PublicOpinionPresenter> implements ListChangeListener, OnItemChildActionListener {

    /*************************************控件*************************************/
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    private Unbinder unbinder;

    /*************************************变量*************************************/

    public static boolean userVisible;
    public PublicOpinionFragmentAdapter adapter;
    /**
     * This is passed to the adapter in initViews; while it is empty, becoming visible starts a
     * first-page load.
     */
    public List<PublicOpinionBean.PublicOpinionBean1> opinionList = new ArrayList<>();
    public CacheManager presenter4;
    public String listKey;
    /**
     * loadMore advances pageNum only while this is true; otherwise it requests again with pageNum
     * unchanged.
     */
    public boolean hasMore = false;
    public boolean isFirstLoad = true;
    /**
     * This is 1-based: refreshList sets it back to 1, and loadMore moves it from 1 to 2 when
     * hasMore is true.
     */
    public int pageNum = 1;
    /**
     * This holds the id of the last tapped item and is assigned before the presenter's
     * loadOpinionStatus call in onItemChildClick.
     */
    public int opinionId;

    /*************************************系统方法*************************************/

    public PublicOpinionFragment() {
        super(R.layout.eb, true);
    }

    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Registering here lets flushOpinionList receive "flush_opinion_list" posts;
        // onFragmentDestroyView unregisters it, pairing with each onCreateView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        String isFrom = getArguments().getString("url_id");
        String channelName = getArguments().getString("message");
        int channelId = getArguments().getInt("id");
        initViews();

        // Logged in means user info exists and the auth token is non-null and non-empty. Because
        // setUserVisibleHint can run before the view exists, the check is repeated here once the
        // views are ready, but only while the page is visible.
        if (!(AccountRequests.getInstance().getUserInfo() != null && AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("")) && userVisible) {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_people_comments_opinion_fragment"));
            // Called right after startActivity, this applies enter animation R.anim.y and no exit
            // animation (0).
            getActivity().overridePendingTransition(R.anim.y, 0);
        } else {
            // Loading only an empty list keeps a return to this page from fetching again.
            if ((opinionList == null || opinionList.size() <= 0) && userVisible) {
                resetAndLoad();
            }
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
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // userVisible is static, so clearing it stops a later instance from acting as visible
        // before its own hint arrives.
        userVisible = false;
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
        userVisible = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;
            if (!(AccountRequests.getInstance().getUserInfo() != null && AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals(""))) {
                // The hint can arrive while the fragment is detached, so the login screen is
                // started only when there is an activity.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_people_comments_opinion_fragment"));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
            } else {
                if ((opinionList == null || opinionList.size() <= 0) && getActivity() != null) {
                    resetAndLoad();
                }
            }
        } else {
            userVisible = false;
        }
    }

    /*************************************自定义方法*************************************/

    /**
     * 投票|问卷     详情
     */
    @Override
    public void onItemChildClick(View view, int position, Object iCollection, Object opinionItem, int childViewId) {

        // The adapter must hand a PublicOpinionBean1 as opinionItem, or this cast throws.
        final PublicOpinionBean.PublicOpinionBean1 opinionBean = (PublicOpinionBean.PublicOpinionBean1) opinionItem;
        opinionId = opinionBean.id;
        // Type 1 is a vote and type 2 a questionnaire. end_status 1 always opens the detail
        // screen. end_status 2 opens it only when is_participate is 1. Any other combination shows
        // a toast: for example, type 2, end_status 2 and is_participate 0 shows R.string.dr. Any
        // other type does nothing.
        if (opinionBean.type == 1) {//投票
            if (opinionBean.end_status == 1) {
                // opinionId is assigned above, before this status request is made.
                getPresenter().loadOpinionStatus();
                startActivity(new Intent(getActivity(), PublicOpinionVoteActivity.class).putExtra("opinion_id", opinionBean.id).putExtra("end_status", opinionBean.end_status).putExtra("is_participate", opinionBean.is_participate));
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else if (opinionBean.end_status == 2 && opinionBean.is_participate == 1) {
                //  当end_status等于2的时候  展示此意见投票的详细信息和投票结果  不支持用户投票了
                startActivity(new Intent(getActivity(), PublicOpinionVoteActivity.class).putExtra("opinion_id", opinionBean.id).putExtra("end_status", opinionBean.end_status).putExtra("is_participate", opinionBean.is_participate));
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else {
                ToastUtil.show(getActivity(), R.mipmap.e, getString(R.string.dt));
            }
        } else if (opinionBean.type == 2) { //问卷
            if (opinionBean.end_status == 1) {
                getPresenter().loadOpinionStatus();
                startActivity(new Intent(getActivity(), PublicOpinionQuestionnaireActivity.class).putExtra("opinion_id", opinionBean.id).putExtra("end_status", opinionBean.end_status).putExtra("is_participate", opinionBean.is_participate));
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else if (opinionBean.end_status == 2 && opinionBean.is_participate == 1) {
                //  当end_status等于2的时候  展示此意见问卷的详细信息和问卷结果  不支持用户问卷
                startActivity(new Intent(getActivity(), PublicOpinionQuestionnaireActivity.class).putExtra("opinion_id", opinionBean.id).putExtra("end_status", opinionBean.end_status).putExtra("is_participate", opinionBean.is_participate));
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else {
                ToastUtil.show(getActivity(), R.mipmap.e, getString(R.string.dr));
            }

        }
    }

    // 重新刷新意见列表
    @Subscriber(tag = "flush_opinion_list")
    public void flushOpinionList(Object o) {
        // A null layout is fine here, because refreshList only resets pageNum and asks for a
        // refresh.
        refreshList(null);
    }

    // 初始化View
    private void initViews() {
        presenter4 = CacheManager.get(getActivity());
        adapter = new PublicOpinionFragmentAdapter(rvData, getActivity(), this);
        adapter.setData(opinionList);

        // The list scrolls vertically, with items in normal, non-reversed order.
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshList(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadMore(refreshLayout);
            }
        });
        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);
        // setPadding takes pixels, so this bottom gap changes in size with screen density.
        rvData.setPadding(0, 0, 0, 100);
    }

    private void resetAndLoad() {
        // The key is cleared before page one is requested, so a reset starts from a fresh key as
        // well as page 1.
        listKey = "";
        refreshList(null);
    }

    private void fetchList(boolean refresh) {
        // The flag is true for a refresh and false for load-more; the page number is not passed
        // in, it lives in pageNum.
        getPresenter().loadOpinionList(refresh);
    }

    // 刷新
    public void refreshList(RefreshLayout refreshLayout) {
        pageNum = 1;
        fetchList(true);
    }

    // 加载更多
    public void loadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            pageNum++;
        }
        fetchList(false);
    }

    /*************************************list 监听*************************************/
    @Override
    public void onAdd(Object o) {
    }

    /**
     * These list-change and long-click callbacks are required by the implemented interfaces and do
     * nothing here.
     */
    @Override
    public void onRemoveAt(int i) {
    }

    @Override
    public void onItemChildLongClick(View view, int i, Object item, Object o1, int i1) {
    }

    @Override
    public void onInsert(Object o, int i) {
    }

    @Override
    public void onUpdate(Object o, int i) {
    }
}
