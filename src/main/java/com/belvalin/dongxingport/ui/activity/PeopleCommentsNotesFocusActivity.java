/*
 * Shows another user's profile card and a two-column staggered grid of that user's notes, with
 * pull-to-refresh and load-more paging. The activity keeps paging and selection state in public
 * fields (page, hasMore, userId, noteId, clickPosition) and asks the presenter to load the profile
 * or notes, toggle follow, toggle a like or shield the user. Results come back through onInsert,
 * keyed by an action code, which updates the header views and the matching list item. userId must
 * be read from the intent before initViews and initData run, because initViews compares it with
 * the logged-in user. After follow or shield changes, EventBus string events are posted so other
 * screens can reload their lists.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleCommentsNotesFocusAdapter;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.view.BlurMaskFilterView;
import com.oblatec.core.activity.SuperActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.BaseListItem;
import unnamed.ChoiceDialog;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemClickListener;
import unnamed.PeopleCommentsNotesFocusPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.ImageLoader2;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.UserManager;

@RequiresPresenter(PeopleCommentsNotesFocusPresenter.class)
public class PeopleCommentsNotesFocusActivity extends SuperActivity<PeopleCommentsNotesFocusPresenter> implements OnItemClickListener, ListChangeListener, OnItemChildActionListener{
    
    @BindView(R.id.wq)
    RecyclerView rvData;
    @BindView(R.id.a32)
    RefreshLayout xRefreshView;
    
    /**
     * Collapsed top-bar views: onScrolled in initViews sets their alpha, and onInsert makes them
     * visible once user info arrives.
     */
    @BindView(R.id.t3)
    ImageView headIV;
    @BindView(R.id.t6)
    TextView nameTv;
    @BindView(R.id.sy)
    TextView focusTv1;
    @BindView(R.id.t1)
    ImageView moreIV;
    
    /**
     * Views of the expanded profile card, filled from UserInfo in onInsert.
     */
    @BindView(R.id.t0)
    ImageView headIV2;
    @BindView(R.id.sv)
    BlurMaskFilterView focusTv2;
    @BindView(R.id.t4)
    TextView nameTv2;
    @BindView(R.id.t2)
    ImageView sexIV;
    @BindView(R.id.t5)
    TextView signTv;
    @BindView(R.id.sz)
    TextView focusAmountTv;
    @BindView(R.id.sx)
    TextView fansAmountTv;
    
    public PeopleCommentsNotesFocusAdapter adapter;
    public List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> dataList = new ArrayList<>();
    /**
     * Read only in onLoadMore, where it decides whether page advances; it starts false.
     */
    public boolean hasMore = false;
    public boolean loadMoreEnabled = true;
    /**
     * 1-based page number, reset to 1 on every refresh.
     */
    public int page = 1;
    
    /**
     * -1 means user info has not arrived yet, and follow clicks are ignored. onInsert copies
     * is_support into it. 0 selects one button style (drawable cr, string eb) and any other value
     * selects the other (drawable ca, string d0).
     */
    int followState = -1;
    public int userId;
    /**
     * Id of the note whose like is being toggled, set in onItemChildClick just before
     * toggleSupport is called.
     */
    public int noteId;
    /**
     * Adapter position of the last tapped item child; the action 101 result uses it to find the
     * row and its data.
     */
    public int clickPosition;
    /**
     * Scroll-driven counter kept between 0 and 80 in steps of 10; dividing it by 80 gives the
     * header alpha.
     */
    int scrollOffset;
    /**
     * Created on the first tap of the more icon and reused afterwards.
     */
    ChoiceDialog moreMenu;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar color before the layout is inflated.
        StatusBarHelper.setStatusBarColor(this, false, R.color.i5,true);
        setContentView(R.layout.b3);
        context = this;
        // Registered here and unregistered in onDestroy, so the bus holds no reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        showContentView();
        // Defaults to 0 when the extra is missing; the follow buttons then stay inert because
        // their handlers require userId > 0.
        userId = getIntent().getIntExtra("user_id",0);
        initViews();
        initData();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @OnClick({R.id.sy, R.id.sv, R.id.sw, R.id.t1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sv:
                // Both follow buttons do the same thing. The guard waits for a real user id and a
                // known follow state, so toggleFollow never runs before user info has arrived.
                if (userId>0&&followState!=-1){
                    getPresenter().toggleFollow();
                }
                break;
            case R.id.sy:
                if (userId>0&&followState!=-1){
                    getPresenter().toggleFollow();
                }
                break;
            case R.id.t1:
                if (moreMenu==null){
                    // This activity is the menu's listener, so menu taps arrive in onItemClick as
                    // actions 100 and 101.
                    moreMenu = new ChoiceDialog(this,R.layout.d3);
                    moreMenu.setListener(this);
                }
                moreMenu.show();
                break;
            case R.id.sw:
                finish();
                // Passing 0 as the enter animation leaves the underlying screen still while this
                // one plays exit animation z.
                overridePendingTransition(0,R.anim.z);
                break;
            default:
                break;
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage can safely touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code 10086, with the bytes under "bitmap_byte" and the row position in arg1,
            // matches the message built in loadVideoFrame.
            if (msg.what==10086){
                byte[] bytes = msg.getData().getByteArray("bitmap_byte");
                int position = msg.arg1;
                //通过传送过来的position，刷新对应条目即可
                View itemView = rvData.getLayoutManager().findViewByPosition(position);
                // A row that is off-screen or recycled has no view, so the decoded frame is
                // dropped.
                if (itemView==null){
                    return;
                }
                ImageView coverIV = itemView.findViewById(R.id.m5);
                // The worker thread can finish after the activity is gone, so the image is not
                // loaded into a destroyed context.
                if (!isDestroyed()){
                    ImageLoader2.loadRoundedBytes(context,0,R.anim.o,bytes,coverIV,12);
                }
            }
        }
    };
    
    @Override
    public void onItemChildClick(View view, int position, Object o, Object o2, int action) {
        // Stored before branching so that a later presenter result (action 101) can locate this
        // row.
        clickPosition=position;
        if (action==1000){
            PeopleMomentsFocusBean.PeopleMomentsFocusBean1 bean = (PeopleMomentsFocusBean.PeopleMomentsFocusBean1) o2;
            // note_type 1 opens the image detail screen and 2 the video detail screen; any other
            // value does nothing.
            if (bean.note_type.intValue()==1){
                startActivity(new Intent(this,PublishImageNotesDetailsActivity.class).putExtra("note_id",bean.id));
                overridePendingTransition(R.anim.y, 0);
            }else if (bean.note_type.intValue()==2){
                startActivity(new Intent(this,PublishVideoNotesDetailsActivity.class).putExtra("note_id",bean.id));
                overridePendingTransition(R.anim.y, 0);
            }
        }else if (action==1001){
            // The note id is taken from the adapter's own data at the tapped position, not from
            // the callback arguments.
            noteId = adapter.getData().get(position).id;
            getPresenter().toggleSupport();
        }
    }
    
    @Override
    public void onItemChildLongClick(View childView, int position, Object o, Object o2, int action) {
    
    }
    
    @Override
    public void onItemClick(BaseListItem item, View v, Object o, int action) {
        switch (action) {
            case 100:
                // The shield result returns later through onInsert as action 103, which closes
                // this screen.
                getPresenter().shieldUser();
                moreMenu.dismissDialog();
                break;
            case 101:
                moreMenu.dismissDialog();
                break;
        }
    }
    
    @Override
    public void onUpdate(Object data, int action) {
    
    }
    
    private void initViews() {
        // This activity is passed as both the item-child listener and the list listener.
        adapter = new PeopleCommentsNotesFocusAdapter(rvData, this, this,null);
        // Two vertical columns whose item heights may differ.
        rvData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvData.setAdapter(adapter);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshView) {
                // Pull-to-refresh reloads the profile as well as page 1 of the notes.
                getPresenter().loadUserInfo();
                PeopleCommentsNotesFocusActivity.this.onRefresh(refreshView);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshView) {
                PeopleCommentsNotesFocusActivity.this.onLoadMore(refreshView);
            }
        });
        
        // Both gestures are enabled explicitly; paging itself depends on hasMore in onLoadMore.
        xRefreshView.setEnableLoadMore(true);
        xRefreshView.setEnableRefresh(true);
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
    
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //每次滑动决定透明度
                if (dy>0){
                    if (scrollOffset<80){
                        scrollOffset += 10;
                    }
                }else {
                    if (scrollOffset>0){
                        scrollOffset -= 10;
                    }
                }
    
                float fraction = (float) scrollOffset/80;
                float alpha = 1.0f * fraction;
                focusTv1.setAlpha(alpha);
                headIV.setAlpha(alpha);
                nameTv.setAlpha(alpha);
    
                //滑到底时完全显示，滑到顶时完全隐藏
                if (!recyclerView.canScrollVertically(1)){
                    focusTv1.setAlpha(1.0f);
                    headIV.setAlpha(1.0f);
                    nameTv.setAlpha(1.0f);
                }
                if (!recyclerView.canScrollVertically(-1)){
                    focusTv1.setAlpha(0);
                    headIV.setAlpha(0);
                    nameTv.setAlpha(0);
                }
            }
        });
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The logged-in id is a string, so userId is concatenated for comparison, e.g. 42 becomes
        // "42". On one's own profile the follow buttons and the more icon are hidden.
        if (userInfo!=null&&userInfo.id.equals(""+userId)){
            focusTv2.setVisibility(View.GONE);
            focusTv1.setVisibility(View.GONE);
            moreIV.setVisibility(View.GONE);
        }
    }
    
    private void initData(){
        getPresenter().loadUserInfo();
        // onRefresh ignores its argument, so null is passed here.
        onRefresh(null);
    }

    /**
     * Extracts one frame from a video URL on a new thread, compresses it to PNG bytes and posts
     * them with the row position to handler, which draws the frame into the row's cover image on
     * the main thread.
     */
    private void loadVideoFrame(final String url, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // An empty header map is passed along with the URL.
                    media.setDataSource(url, new HashMap<String, String>());

                    // With no time argument, the retriever returns a frame of its own choosing
                    // from the video.
                    Bitmap bitmap = media.getFrameAtTime();
    
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);//压缩为png
                    byte[] picData = baos.toByteArray();
                    //add to message
                    Message message = new Message();
                    message.what = 10086;
                    message.arg1 = position;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("bitmap_byte", picData);
                    message.setData(bundle);
                    //send to handler
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a null frame, is only logged, and the row
                    // keeps whatever cover it already shows.
                    LogUtil.error(e);
                }
            }
        }).start();
    }
    
    @Override
    public void onInsert(Object datas, int action) {
        if (action == PeopleCommentsNotesFocusPresenter.REQUEST_CODE_USER_INFO) {
            UserInfo bean = (UserInfo) datas;
            // Setting followState here is what enables the follow buttons in onViewClicked.
            followState=bean.is_support;
            nameTv.setText(bean.nickname);
            nameTv2.setText(bean.nickname);
            // Gender 1 leaves the icon unselected and 2 selects it; any other value hides the
            // icon.
            if (bean.gender.intValue() == 1) {
                sexIV.setSelected(false);
            } else if (bean.gender.intValue() == 2) {
                sexIV.setSelected(true);
            } else {
                sexIV.setVisibility(View.GONE);
            }
            if (followState == 0) {
                focusTv1.setBackground(getResources().getDrawable(R.drawable.cr));
                focusTv1.setTextColor(getResources().getColor(R.color.vk));
                focusTv1.setText(getString(R.string.eb));
                focusTv2.setText(getString(R.string.eb));
                focusTv2.setTextColor(getResources().getColor(R.color.vk));
                focusTv2.setPaintColor(R.color.ga);
            } else {
                focusTv1.setBackground(getResources().getDrawable(R.drawable.ca));
                focusTv1.setTextColor(getResources().getColor(R.color.ht));
                focusTv1.setText(getString(R.string.d0));
                focusTv2.setTextColor(getResources().getColor(R.color.ht));
                focusTv2.setText(getString(R.string.d0));
                focusTv2.setPaintColor(R.color.hy);
            }


            // A null or empty signature shows placeholder string hi.
            if (bean.signature==null||bean.signature.equals("")){
                signTv.setText(getString(R.string.hi));
            }else {
                signTv.setText(bean.signature);
            }
            // Null counts are shown as "0" instead of the text "null".
            if (bean.follow_num!=null){
                focusAmountTv.setText(""+bean.follow_num);
            }else {
                focusAmountTv.setText("0");
            }
            if (bean.fans_num!=null){
                fansAmountTv.setText(""+bean.fans_num);
            }else {
                fansAmountTv.setText("0");
            }
            // Header views are shown only now, once there is data to put in them.
            headIV.setVisibility(View.VISIBLE);
            nameTv.setVisibility(View.VISIBLE);
            focusTv1.setVisibility(View.VISIBLE);
            focusTv2.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageWithTransform(this, R.mipmap.b5, R.mipmap.b5, bean.avatar, headIV);
            ImageLoader2.loadImageWithTransform(this, R.mipmap.b5, R.mipmap.b5, bean.avatar, headIV2);
        } else if (action==102){
            ToastUtil.show(this,datas.toString());
            if (followState == 0) {
                followState=1;
                focusTv1.setBackground(getResources().getDrawable(R.drawable.ca));
                focusTv1.setTextColor(getResources().getColor(R.color.ht));
                focusTv1.setText(getString(R.string.d0));
                focusTv2.setTextColor(getResources().getColor(R.color.ht));
                focusTv2.setText(getString(R.string.d0));
                focusTv2.setPaintColor(R.color.hy);
            } else {
                followState=0;
                focusTv1.setBackground(getResources().getDrawable(R.drawable.cr));
                focusTv1.setTextColor(getResources().getColor(R.color.vk));
                focusTv1.setText(getString(R.string.eb));
                focusTv2.setText(getString(R.string.eb));
                focusTv2.setTextColor(getResources().getColor(R.color.vk));
                focusTv2.setPaintColor(R.color.ga);
            }
            EventBus.getDefault().post("", "flush_people_comments_focus_list");
        } else if (action==101){
            ToastUtil.show(this,datas.toString());
            // Uses the clickPosition saved in onItemChildClick. findViewByPosition returns null for
            // an off-screen row; then only the data is updated and the row shows it when bound.
            View itemView = rvData.getLayoutManager().findViewByPosition(clickPosition);
            ImageView supportIv = itemView == null ? null : (ImageView) itemView.findViewById(R.id.m6);
            TextView supportTv = itemView == null ? null : (TextView) itemView.findViewById(R.id.m7);
            // Toggles the liked flag and adjusts the count by one, e.g. a liked note with 5 likes
            // becomes unliked with 4. The visible row is updated directly, without notifying the
            // adapter.
            if (adapter.getData().get(clickPosition).is_support.intValue()==1){
                adapter.getData().get(clickPosition).is_support=0;
                adapter.getData().get(clickPosition).support_num=adapter.getData().get(clickPosition).support_num.intValue()-1;
                if (itemView != null) {
                    supportIv.setSelected(false);
                    supportTv.setText(""+adapter.getData().get(clickPosition).support_num);
                }
            }else {
                adapter.getData().get(clickPosition).is_support=1;
                adapter.getData().get(clickPosition).support_num=adapter.getData().get(clickPosition).support_num.intValue()+1;
                if (itemView != null) {
                    supportIv.setSelected(true);
                    supportTv.setText(""+adapter.getData().get(clickPosition).support_num);
                }
            }
        } else if (action==103){
            ToastUtil.show(this,datas.toString());
            EventBus.getDefault().post("","flush_people_comments_focus_list");
            EventBus.getDefault().post("","flush_people_comments_square_list_from_shield");
            finish();
            overridePendingTransition(0,R.anim.z);
        }
    }
    
    @Override
    public void onRemoveAt(int index) {
    
    }
    
    @Override
    public void onAdd(Object datas) {
    
    }
    
    public RefreshLayout getRefreshView(){
        return xRefreshView;
    }
    private void requestData(boolean pullToRefresh) {
        // true means a refresh and false means load more; the presenter is called with this flag.
        getPresenter().loadNotes(pullToRefresh);
    }
    
    public void onRefresh(RefreshLayout refreshView) {
        page = 1;
        requestData(true);
    }
    
    public void onLoadMore(RefreshLayout refreshView) {
        // page advances only when hasMore is true; otherwise the same page is requested again,
        // e.g. page stays at 2.
        if (hasMore) {
            page=page+1;
        }
        requestData(false);
    }
}
