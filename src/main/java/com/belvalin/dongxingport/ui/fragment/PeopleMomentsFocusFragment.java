/*
 * Shows a tab of moments from followed people: a horizontal strip of followed members above a
 * two-column staggered grid of notes, both inside a pull-to-refresh layout. When the view is
 * created while already visible, or when a logged-in user is shown the tab, both lists are first
 * filled from CacheManager entries. The presenter is asked to load from the network only for a
 * list whose cache is empty. Refresh and load-more go through the presenter. onInsert receives
 * action codes that toggle a like or switch which views are shown, and onItemChildClick turns item
 * clicks into screen launches or an unfollow. EventBus tags let other screens clear or reload the
 * lists, with registration held from onCreateView until onFragmentDestroyView.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleMomentsFocusAdapter;
import com.belvalin.dongxingport.adapter.PeopleMomentsFocusMemberAdapter;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusMemberBean;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.PeopleCommentsNotesFocusActivity;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.PublishVideoNotesDetailsActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.OnItemChildActionListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.PeopleMomentsFocusPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.ImageLoader2;

@RequiresPresenter(value = PeopleMomentsFocusPresenter.class)
public class PeopleMomentsFocusFragment extends ICQLazyFragment<PeopleMomentsFocusPresenter> implements ListChangeListener , OnItemChildActionListener {

    protected Context attachedContext;
    /**
     * Set on every item click and read later by onInsert (action 101) and the 1004 branch, so a
     * like result lands on the row clicked most recently.
     */
    int clickPosition ;
    /**
     * Static, so it is shared by every instance; setUserVisibleHint sets it true only for a
     * logged-in user and false whenever the tab is hidden.
     */
    public static boolean fragmentVisible2;
    private Unbinder unbinder;
    public PeopleMomentsFocusMemberAdapter memberAdapter ;
    public PeopleMomentsFocusAdapter notesAdapter ;
    /**
     * Set in onFragmentDestroyView so imageHandler drops thumbnails that arrive after the views
     * were unbound.
     */
    public boolean viewDestroyed;
    /**
     * Copied from the hint only on the logged-in path; onViewCreated reads it to decide whether
     * the cache must be loaded immediately.
     */
    public boolean isVisibleToUser;
    /**
     * The fragment's own copy of the grid data, filled from the cache and emptied by
     * cleanFocusData; the 1004 click branch indexes into it.
     */
    public List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> noteList = new ArrayList<>() ;
    public List<PeopleMomentsFocusMemberBean> memberList = new ArrayList<>() ;
    /**
     * Assigned in onViewCreated and must be set before loadCachedData reads it.
     */
    public CacheManager dataCache;

    public String keyword;

    /**
     * Gates the page increment in onLoadMore; while false, load-more asks for the same pageIndex
     * again.
     */
    public boolean hasNextPage = false;
    public boolean isFirstLoad = true;
    /**
     * These five fields are filled and cleared by PeopleMomentsFocusFragment_ViewBinding through
     * the Unbinder kept in unbinder.
     */
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.lx)
    RecyclerView memberRV;
    @BindView(R.id.ly)
    TextView notFocusTv;
    @BindView(R.id.lw)
    View noteV;

    public PeopleMomentsFocusFragment() {
        super(R.layout.e7, true);
    }

    public RefreshLayout getRefreshView() {
        return xRefreshView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(PeopleMomentsFocusFragment.this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        dataCache = CacheManager.getInstance(getActivity());
        keyword = "";
        initMemberList();
        initNoteList();
        // The cache is loaded here only if the tab was already shown before the view existed;
        // otherwise setUserVisibleHint loads it when the tab appears.
        if ((noteList==null||noteList.size()<=0)&&isVisibleToUser){
            loadCachedData();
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
        // Removing callbacks with a null token drops every queued message of imageHandler. A
        // worker thread that posts later is still caught by the viewDestroyed check.
        EventBus.getDefault().unregister(PeopleMomentsFocusFragment.this);
        unbinder.unbind();
        viewDestroyed = true;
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
    public void onAttach(Activity a) {
        super.onAttach(a);
        // Kept so imageHandler has a context for image loading.
        this.attachedContext = a;
    }

    private void loadNotes(boolean showLoading) {
        getPresenter().loadFocusMoments( showLoading);
    }

    /**
     * Resets to the first page and loads with a loading indicator. loadCachedData and the EventBus
     * handlers call it with null, so refreshLayout is never read.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadNotes(true);
    }

    /**
     * Example: with pageIndex 3 and hasNextPage true, the next request uses page 4, shown without
     * a loading indicator.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (hasNextPage) pageIndex++;
        loadNotes(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (AccountRequests.getInstance().getUserInfo()==null||AuthInterceptor.authToken==null||AuthInterceptor.authToken.equals("")){
                // The hint can come before the fragment is attached, with no activity to start from.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_people_comments_focus_fragment"));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                }
            }else {
                fragmentVisible2 = true;
                this.isVisibleToUser = isVisibleToUser;
                // Either list being empty is enough to run loadCachedData, which handles both
                // lists.
                if ((noteList==null||noteList.size()<=0)||(memberList==null||memberList.size()<=0)) {
                    if (getActivity()!=null){
                        loadCachedData();
                    }
                }
            }
        } else {
            fragmentVisible2 = false;
        }
    }

    @Override
    public void onItemChildClick(View view, int position, Object data1, Object data2, int action) {
        clickPosition = position;
        if (action == 1000) {
            PeopleMomentsFocusBean.PeopleMomentsFocusBean1 entity = (PeopleMomentsFocusBean.PeopleMomentsFocusBean1) data2;
            // Type 1 opens the image detail screen and type 2 the video screen; other types are
            // ignored.
            if (entity.note_type == 1){
                startActivity(new Intent(getActivity(), PublishImageNotesDetailsActivity.class)
                        .putExtra("note_id", entity.id).putExtra("userID", 0).putExtra("isFollow", 1));
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else if (entity.note_type == 2){
                startActivity(new Intent(getActivity(), PublishVideoNotesDetailsActivity.class)
                        .putExtra("note_id", entity.id).putExtra("userID", 0).putExtra("isFollow", 1));
                getActivity().overridePendingTransition(R.anim.y, 0);
            }
        }else if (action == 1001){ ///取消关注
             // deleteFocusMoment takes no argument, so the note id is handed over through
             // selectedNoteId, read from the adapter's data rather than noteList.
             selectedNoteId = notesAdapter.getData().get(position).id;
             getPresenter().deleteFocusMoment();
        }else if (action == 1002){
            PeopleMomentsFocusMemberBean entity = (PeopleMomentsFocusMemberBean)data2 ;
            startActivity(new Intent(getActivity(), PeopleCommentsNotesFocusActivity.class).putExtra("user_id", entity.id));
            getActivity().overridePendingTransition(R.anim.y, 0);
        }else if (action==1004) { ///查看关注人动态
            // When noteList is empty the click is ignored, because clickPosition cannot index it.
            if (noteList==null||(noteList!=null&&noteList.size()<=0)){
                return ;
            }
            if (noteList.get(clickPosition) == null) return;
            startActivity(new Intent(getActivity(), PeopleCommentsNotesFocusActivity.class).putExtra("user_id", noteList.get(clickPosition).member_id));
            getActivity().overridePendingTransition(R.anim.y, 0);
        }
    }

    ///清空关注页面数据
    @Subscriber(tag = "clean_people_comments_focus")
    public void cleanFocusData(Object event) {
        // Both the fragment lists and the adapters are emptied, so the next cache load or refresh
        // starts from nothing.
        noteList.clear();
        memberList.clear();
        notesAdapter.clear();
        memberAdapter.clear();
    }

    ///刷新关注页面lsit
    @Subscriber(tag = "flush_people_comments_focus_list")
    public void fluahFocusList(Object event) {
        // Reloads the member strip and then the notes from page 1; the next subscriber does the
        // same for its own tag.
        getPresenter().loadFocusMembers();
        onRefresh(null);
    }
    ///刷新关注页面
    @Subscriber(tag = "flush_people_comments_focus")
    public void fluahFocusList2(Object event) {
        getPresenter().loadFocusMembers();
        onRefresh(null);
    }

    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment. Worker threads hand decoded frames to it for the grid.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code must match the one set in loadVideoThumbnail.
            if (msg.what == 10086) {
                if (viewDestroyed) return;
                Bundle bundle = msg.getData();
                byte[] bitmapArray = bundle.getByteArray("bitmap_byte");
                int pos = msg.arg1 ;
                // The position may be scrolled off screen, in which case no view exists and the
                // frame is dropped.
                View view = rvData.getLayoutManager().findViewByPosition(pos);
                if (view == null) return;
                ImageView imageView = (ImageView)view.findViewById(R.id.lp);
                ImageLoader2.loadRoundedImageWithFade(attachedContext, 0, R.anim.o, bitmapArray, imageView, 12);
            }
        }
    };

    /**
     * Runs on a new thread: it opens thumbUrl as a video source, takes a frame, encodes it as PNG
     * and posts the bytes with position to imageHandler. Any failure is only logged, and no
     * message is sent.
     */
    private void loadVideoThumbnail(String thumbUrl, int position) {
        final String videoUrl = thumbUrl ;
        final int positon1 = position ;
        Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(videoUrl, new HashMap<String, String>());
                    // If no frame is returned, the compress call below throws and the catch logs
                    // it.
                    Bitmap bitmap = media.getFrameAtTime();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();

                    Message msg = new Message();
                    msg.what = 10086;
                    msg.arg1 = positon1;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("bitmap_byte", bytes);
                    msg.setData(bundle);
                    imageHandler.sendMessage(msg);

                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
        workThread.start();
    }

    /**
     * Page counter for loadFocusMoments; starts at 1 and onRefresh resets it to 1.
     */
    public int pageIndex = 1;

    private void initMemberList() {
        memberAdapter = new PeopleMomentsFocusMemberAdapter(memberRV, getActivity(), this );
        memberRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        memberRV.setAdapter(memberAdapter);
    }

    private void initNoteList() {
        notesAdapter = new PeopleMomentsFocusAdapter(rvData, getActivity(), this, null);
        // Two columns laid out vertically, with each column's items stacked independently.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvData.setLayoutManager(staggeredGridLayoutManager);
        rvData.setAdapter(notesAdapter);
        // A pull-down reloads the members and then the notes; load-more below fetches notes only.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().loadFocusMembers();
                PeopleMomentsFocusFragment.this.onRefresh(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PeopleMomentsFocusFragment.this.onLoadMore(refreshLayout);
            }
        });
        xRefreshView.setEnableRefresh(true);
        xRefreshView.setEnableLoadMore(true);
        // The padding values are in pixels.
        rvData.setPadding(0, 0, 0, 100);
    }

    private void loadCachedData() {
        // Each list is handled on its own: a non-empty cache entry is shown directly, while a
        // missing or empty one triggers a network load (members from the presenter, notes via
        // onRefresh).
        List<PeopleMomentsFocusMemberBean> memberCachedInfo = (ArrayList<PeopleMomentsFocusMemberBean>)
                dataCache.getObject( "people_comments_focus_member_list");
        if (memberCachedInfo!=null&&memberCachedInfo.size()>0){
            memberList.addAll(memberCachedInfo);
            memberAdapter.setData(memberList);
        }else {
            getPresenter().loadFocusMembers();
        }

        List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> cachedInfo = (ArrayList<PeopleMomentsFocusBean.PeopleMomentsFocusBean1>)
                dataCache.getObject("people_comments_focus_list");
        if (cachedInfo != null&&cachedInfo.size()>0) {
            noteList.addAll(cachedInfo);
            // randomizeHeights receives the cached count before the items themselves are set.
            notesAdapter.randomizeHeights(cachedInfo.size());
            notesAdapter.setData(cachedInfo);
        }else {
            onRefresh(null);
        }
    }

    @Override
    public void onInsert(Object object, int action) {
        if (action == 101) {
            ToastUtil.show((Context) getActivity(), object.toString());
            // If the clicked row was scrolled away, itemView is null and only the data is
            // updated.
            View itemView = rvData.getLayoutManager().findViewByPosition(clickPosition);
            ImageView isLikeView = itemView == null ? null : (ImageView) itemView.findViewById(R.id.lq);
            TextView supportNumView = itemView == null ? null : (TextView) itemView.findViewById(R.id.lr);
            // The data is flipped whether or not the row is on screen. Example: is_support 1 with
            // support_num 5 becomes 0 and 4, while is_support 0 with 5 becomes 1 and 6.
            if (notesAdapter.getData().get(clickPosition).is_support.intValue() == 1) {
                notesAdapter.getData().get(clickPosition).is_support = 0;
                notesAdapter.getData().get(clickPosition).support_num = notesAdapter.getData().get(clickPosition).support_num.intValue() - 1;
                if (isLikeView != null) isLikeView.setSelected(false);
                if (supportNumView != null) supportNumView.setText(notesAdapter.getData().get(clickPosition).support_num + "");
            } else {
                notesAdapter.getData().get(clickPosition).is_support = 1;
                notesAdapter.getData().get(clickPosition).support_num = notesAdapter.getData().get(clickPosition).support_num.intValue() + 1;
                if (isLikeView != null) isLikeView.setSelected(true);
                if (supportNumView != null) supportNumView.setText(notesAdapter.getData().get(clickPosition).support_num + "");
            }
        } else if (action == 102) {
            memberRV.setVisibility(View.VISIBLE);
        }else if (action == 103) {
            memberRV.setVisibility(View.VISIBLE);
        }else if (action == 104) {
            notFocusTv.setVisibility(View.GONE);
            noteV.setVisibility(View.VISIBLE);
        }else if (action == 105) {
            notFocusTv.setVisibility(View.VISIBLE);
            noteV.setVisibility(View.GONE);
        }
    }

    /**
     * The remaining listener methods are required by the interfaces and do nothing here.
     */
    @Override public void onUpdate(Object object, int position) {

    }

    @Override public void onRemoveAt(int position) {

    }

    @Override public void onAdd(Object object) {

    }

    @Override public void onItemChildLongClick(View view, int position, Object data1, Object data2, int action) {

    }

    /**
     * Holds the id of the note chosen for unfollow in onItemChildClick (action 1001).
     */
    public int selectedNoteId;
}
