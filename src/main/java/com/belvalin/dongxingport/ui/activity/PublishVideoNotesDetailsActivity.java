/*
 * Shows video notes as swipeable full-screen pages. It starts from the note id passed in the
 * intent and grows the list one neighbour at a time through each note's last_id and next_id.
 * Requests such as loadNoteDetails, supportNote or favoriteNote are made after setting shared
 * fields like noteId, memberId or commentText. Their results come back to onInsert with a listener
 * code that decides how noteList, position and the bottom bar change. playVideo points the
 * videoView field at the current page, and a background updater thread with progressHandler keeps
 * the seek bar and played time in step.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.adapter.PublishVideoNotesDetailsAdapter;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.fragment.NotesImageCommentsDialogFragment;
import com.belvalin.dongxingport.widget.foldtextview.FoldTextView;
import com.belvalin.dongxingport.widget.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.oblatec.core.activity.SuperActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.ActionSheetDialog;
import unnamed.BaseListItem;
import unnamed.CommonDialog;
import unnamed.CountFormatter;
import unnamed.DateTimeUtils;
import unnamed.LogUtil;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import unnamed.PagerPageChangeListener;
import unnamed.PublishVideoNotesDetailsPresenter;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * Receives four kinds of callbacks. Adapter page taps arrive in onItemChildClick, the comment
 * input dialog calls onItemClick, option codes for sharing, report, block and delete arrive in
 * onItemLongClick, and request results arrive in onInsert.
 */
@RequiresPresenter(value = PublishVideoNotesDetailsPresenter.class)
public class PublishVideoNotesDetailsActivity extends SuperActivity<PublishVideoNotesDetailsPresenter> implements OnItemClickListener, ListChangeListener, OnItemChildActionListener, OnItemLongClickListener {
    @BindView(com.belvalin.dongxingport.R.id.vi)
    TextView commentsAmountTv;
    @BindView(com.belvalin.dongxingport.R.id.vn)
    TextView likeAmountTv;
    @BindView(com.belvalin.dongxingport.R.id.vg)
    TextView collectAmountTv;
    @BindView(com.belvalin.dongxingport.R.id.ve)
    ImageView bottomPlayStateIV;
    @BindView(com.belvalin.dongxingport.R.id.vs)
    RecyclerView mRecyclerView;
    @BindView(com.belvalin.dongxingport.R.id.vm)
    ImageView likeIV;
    @BindView(com.belvalin.dongxingport.R.id.vf)
    ImageView collectIV;
    @BindView(com.belvalin.dongxingport.R.id.w0)
    SeekBar mSeekBar;
    @BindView(com.belvalin.dongxingport.R.id.vx)
    TextView playedTv;
    @BindView(com.belvalin.dongxingport.R.id.vy)
    TextView durationTv;
    @BindView(com.belvalin.dongxingport.R.id.vd)
    LinearLayout bottomLL;
    @BindView(com.belvalin.dongxingport.R.id.vp)
    ViewStub noDataStub;
    @BindView(com.belvalin.dongxingport.R.id.vq)
    RelativeLayout progressRL;
    /**
     * Holds notes in page order. A previous note is inserted at index 0 and a next note is
     * appended, so the adapter and position always index this list.
     */
    public List<PeopleMomentsNotesDetailsBean> noteList = new ArrayList();
    private PublishVideoNotesDetailsAdapter adapter;
    PeopleMomentsNotesDetailsBean noteBean;
    /**
     * The VideoView of the page last passed to playVideo. The bottom play button, the seek bar
     * listener, the updater thread and the handler all act on this one view.
     */
    VideoView videoView;
    /**
     * Despite its name, this is the comment input dialog. Its onItemClick callback sends the typed
     * text as a comment.
     */
    BaseListItem shareDialog;
    ActionSheetDialog moreDialog;
    /**
     * Index of the page on screen within noteList. It is shifted by one whenever a note is
     * prepended, so it keeps pointing at the same note.
     */
    int position;
    public int squareTabType;
    /**
     * The note id the next request works on. It is set to a neighbour's id just before
     * loadNoteDetails and otherwise holds the id of the note on screen.
     */
    public int noteId;
    /**
     * Set to the current note's author just before followMember is called and when the comments
     * sheet opens.
     */
    public int memberId;
    public int isFollow;
    public int userId;
    /**
     * Created in initHandler on the main thread, so messages from the updater thread are handled
     * where views may be touched.
     */
    public Handler progressHandler = null;
    public int isFavorite;
    public int typeId;
    /**
     * Keeps the last comment text entered, stored before sendComment is called.
     */
    public String commentText;
    UserInfo userInfo;
    ViewPagerLayoutManager pagerLayoutManager;

    boolean hasPrevious;
    /**
     * Loop condition for the updater thread. Pausing, onPause and onDestroy clear it so the loop
     * ends after its current one-second sleep.
     */
    volatile boolean progressLoopRunning;
    /** The one progress updater that may run; an older one ends when a new one starts. */
    volatile Thread progressThread;

    /**
     * Direction of the last page change. It decides, together with awaitingLoad, whether a loaded
     * note is appended in onInsert.
     */
    boolean scrollingForward;
    boolean isPrepared;
    /**
     * True while a previous note is being fetched from page 0. It keeps onPageSelected from
     * starting playback until onInsert has prepended the note.
     */
    boolean loadingPrevious;
    boolean isResumed;
    boolean isDetached;
    boolean isReleased;

    float lastProgress = 0.0F;
    /**
     * Only the first loadNoteDetails response takes the setup path in onInsert. Every later
     * response is treated as a neighbour.
     */
    boolean isFirstLoad = true;
    /**
     * Set on the first response when that note has no last_id or no next_id. The pair selects
     * which of the initial layout cases in onInsert shows the list.
     */
    boolean noPrevious = false;
    boolean noNext = false;
    /**
     * Mark that the first load's neighbour responses have arrived. They are cleared again once the
     * list is shown.
     */
    boolean prevLoaded = false;
    boolean nextLoaded = false;
    /**
     * Set when a page change asks for another note, so the last two branches of onInsert accept
     * the response.
     */
    boolean awaitingLoad = false;
    //页面跳转
    int prevId, nextId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this);
        setContentView(com.belvalin.dongxingport.R.layout.bc);
        J.setFitsSystemWindows(false);
        ButterKnife.bind(this);
        showContentView();
        // Missing extras fall back to 0 for every value read here.
        squareTabType = getIntent().getIntExtra("squareTabType", 0);
        noteId = getIntent().getIntExtra("note_id", 0);
        userId = getIntent().getIntExtra("userID", 0);
        isFavorite = getIntent().getIntExtra("is_favorite", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        isFollow = getIntent().getIntExtra("isFollow", 0);
        userInfo = AccountRequests.getInstance().getUserInfo();
        // The guide screen is launched on each entry until the boolean key in this preferences
        // file holds true, which showGuide writes.
        SharedPreferences sp = getSharedPreferences("note_video_details_guide", Context.MODE_PRIVATE);
        boolean isRead = sp.getBoolean("note_video_details_guide_key", false);
        if (!isRead) {
            startActivity(new Intent(PublishVideoNotesDetailsActivity.this, NoteGuideActivity.class).putExtra("from_a", 200));
        }
        // Broadcast before any video starts, so receivers of audio_listener_action can react.
        stopAudioListener();
        //初始化
        initRecyclerView();
        // The first response is handled by the isFirstLoad branch of onInsert, which then
        // fetches the neighbouring notes.
        l().loadNoteDetails();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // There is nothing to pause until the user is signed in and a note's page is laid out and
        // played. Note that noteList.get(position) throws rather than returning null when position
        // is out of range.
        if (AccountRequests.getInstance().getUserInfo() == null || noteList == null || noteList.size() <= 0 || noteList.get(position) == null
                || videoView == null || mRecyclerView.getLayoutManager().findViewByPosition(position) == null) {
            return;
        }
        // Flips the bottom play button's selected state whenever the guard passes, even when the
        // video is already paused.
        if (bottomPlayStateIV.isSelected()) {
            bottomPlayStateIV.setSelected(false);
        } else {
            bottomPlayStateIV.setSelected(true);
        }
        ImageView playIv = (ImageView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(com.belvalin.dongxingport.R.id.vt);
        // Only a playing video is paused. Stopping the loop flag ends the updater thread, which
        // would otherwise keep polling the paused view.
        if (videoView.isPlaying()) {
            playIv.setSelected(true);
            videoView.pause();
            progressLoopRunning = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets an updater thread still running exit within about a second, at its next loop check.
        progressLoopRunning = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so only the visible screen gets tagged events.
        EventBus.getDefault().unregister(this);
        // The adapter exists once onCreate has run initRecyclerView. pauseVideoAt itself does
        // nothing when the page view is not laid out.
        if (adapter != null) {
            pauseVideoAt(position);
        }
    }

    @OnClick({com.belvalin.dongxingport.R.id.vc, com.belvalin.dongxingport.R.id.ve, com.belvalin.dongxingport.R.id.vf, com.belvalin.dongxingport.R.id.vh, com.belvalin.dongxingport.R.id.vj, com.belvalin.dongxingport.R.id.vm, com.belvalin.dongxingport.R.id.vo})
    public void onViewClicked(View view) {
        // One handler serves the bottom bar and its buttons. Most cases first require a non-empty
        // noteList with an entry at position.
        switch (view.getId()) {
            case com.belvalin.dongxingport.R.id.vc:
                finish();
                overridePendingTransition(0, com.belvalin.dongxingport.R.anim.z);
                break;
            case com.belvalin.dongxingport.R.id.ve:
                if (noteList == null || noteList.size() <= 0 || noteList.get(position) == null) {
                    return;
                }
                // The bottom icon is flipped first, and then the page's center icon is set to
                // match the new play state.
                if (bottomPlayStateIV.isSelected()) {
                    bottomPlayStateIV.setSelected(false);
                } else {
                    bottomPlayStateIV.setSelected(true);
                }
                ImageView playIv = (ImageView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(com.belvalin.dongxingport.R.id.vt);
                if (videoView.isPlaying()) {
                    playIv.setSelected(true);
                    videoView.pause();
                    progressLoopRunning = false;
                } else {
                    playIv.setSelected(false);
                    // Resuming starts a new updater thread, because the earlier one ended when the
                    // flag was cleared.
                    videoView.start();
                    progressLoopRunning = true;
                    // Each start launches a new updater thread in place of the one before.
                    startProgressUpdates();
                }
                break;
            case com.belvalin.dongxingport.R.id.vf:
                if (noteList == null || noteList.size() <= 0 || noteList.get(position) == null) {
                    return;
                }
                // The result arrives in onInsert as code 105, which flips is_favorite and the
                // count.
                l().favoriteNote();
                break;
            case com.belvalin.dongxingport.R.id.vh:
                if (shareDialog == null) {
                    // Created once and reused, so typed text stays in the dialog between openings
                    // until clearAndDismiss is called.
                    shareDialog = new BaseListItem(this, com.belvalin.dongxingport.R.layout.ct);
                    shareDialog.setListener(this);
                }
                shareDialog.show();
                ToastUtil.showSoftInput(this, shareDialog.getInputView());
                break;
            case com.belvalin.dongxingport.R.id.vj:
                if (noteList == null || noteList.size() <= 0 || noteList.get(position) == null) {
                    return;
                }
                // memberId is refreshed here so it matches the note whose comments are shown.
                memberId = noteList.get(position).member_id;
                NotesImageCommentsDialogFragment notesImageCommentsDialogFragment = new NotesImageCommentsDialogFragment();
                notesImageCommentsDialogFragment.setNoteId(noteId);
                notesImageCommentsDialogFragment.setCommentsAmount(noteList.get(position).comment_num);
                notesImageCommentsDialogFragment.setTargetPosition(100);
                notesImageCommentsDialogFragment.show(getSupportFragmentManager(), "CustomFragmentDialog");
                break;
            case com.belvalin.dongxingport.R.id.vm:
                if (noteList == null || noteList.size() <= 0 || noteList.get(position) == null) {
                    return;
                }
                l().supportNote();
                break;
            case com.belvalin.dongxingport.R.id.vo:
                if (userInfo == null || noteList == null || noteList.size() <= 0 || noteList.get(position) == null) {
                    return;
                }
                // The sheet is built once; its mode is chosen again on each opening because the
                // page may have changed.
                if (moreDialog == null) {
                    moreDialog = new ActionSheetDialog(this, com.belvalin.dongxingport.R.layout.d2);
                    moreDialog.setListener(this);
                }
                // member_id is turned into a String to compare with userInfo.id. For example,
                // member_id 42 matches an id of "42" and selects mode 101 for the author's own
                // note; any other user gets mode 102.
                if (("" + noteList.get(position).member_id).equals(userInfo.id)) {
                    moreDialog.setMode(101);
                } else {
                    moreDialog.setMode(102);
                }
                moreDialog.show();
                moreDialog.updateButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position, Object t, Object extra, int whatItem) {
        // Every branch below acts on the tapped page, so position is taken from the adapter before
        // anything else.
        this.position = position;
        if (whatItem == 1000) {//关注作者
            // memberId must be set before followMember. The result comes back as code 102.
            memberId = noteList.get(this.position).member_id;
            l().followMember();
        } else if (whatItem == 1001) {  // 如果item被点击
            View itemVew = mRecyclerView.getLayoutManager().findViewByPosition(this.position);
            ImageView centerPlayIcon = (ImageView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vt);//视频的中间播放图标
            TextView followTV = (TextView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vl);
            TextView titleTV = (TextView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vw);
            TextView yearTimeTV = (TextView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vu);
            FoldTextView contentTV = (FoldTextView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vk);
            TextView addressTV = (TextView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vr);
            ImageView shareIV = (ImageView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vv);

            // Each tap toggles between two layouts. The page's text overlays can be shown with the
            // action bar, or hidden so the play button and time labels stand alone. The flag is
            // written through both noteList and the adapter's data.
            if (adapter.getData().get(this.position).isVisibility) {
                noteList.get(this.position).isVisibility = false;
                adapter.getData().get(this.position).isVisibility = false;
                centerPlayIcon.setVisibility(View.GONE);
                followTV.setVisibility(View.INVISIBLE);
                titleTV.setVisibility(View.INVISIBLE);
                yearTimeTV.setVisibility(View.INVISIBLE);
                contentTV.setVisibility(View.INVISIBLE);
                addressTV.setVisibility(View.INVISIBLE);
                shareIV.setVisibility(View.INVISIBLE);

                bottomLL.setVisibility(View.GONE);
                bottomPlayStateIV.setVisibility(View.VISIBLE);
                playedTv.setVisibility(View.VISIBLE);
                durationTv.setVisibility(View.VISIBLE);
            } else {
                noteList.get(this.position).isVisibility = true;
                adapter.getData().get(this.position).isVisibility = true;
                centerPlayIcon.setVisibility(View.VISIBLE);
                followTV.setVisibility(View.VISIBLE);
                titleTV.setVisibility(View.VISIBLE);
                yearTimeTV.setVisibility(View.VISIBLE);
                contentTV.setVisibility(View.VISIBLE);
                addressTV.setVisibility(View.VISIBLE);
                shareIV.setVisibility(View.VISIBLE);

                bottomLL.setVisibility(View.VISIBLE);
                bottomPlayStateIV.setVisibility(View.GONE);
                playedTv.setVisibility(View.GONE);
                durationTv.setVisibility(View.GONE);
            }
        } else if (whatItem == 1002) {//播放与暂停
            View itemVew = mRecyclerView.getLayoutManager().findViewByPosition(this.position);
            ImageView centerPlayIcon = (ImageView) itemVew.findViewById(com.belvalin.dongxingport.R.id.vt);//video的中间暂停与播放状态的icon
            // This local VideoView is the tapped page's own view. The videoView field, which the
            // updater thread reads, is not changed here.
            VideoView videoView = (VideoView) itemVew.findViewById(com.belvalin.dongxingport.R.id.w1);
            if (videoView.isPlaying()) {
                centerPlayIcon.setSelected(true);
                videoView.pause();
                bottomPlayStateIV.setSelected(false);
            } else {
                centerPlayIcon.setSelected(false);
                videoView.start();
                bottomPlayStateIV.setSelected(true);
                startProgressUpdates();
            }
        } else if (whatItem == 1003) {
            // Opens the author's page, passing member_id as the user_id extra.
            Intent intent = new Intent(this, PeopleCommentsNotesFocusActivity.class);
            intent.putExtra("user_id", noteList.get(this.position).member_id);
            startActivity(intent);
            overridePendingTransition(com.belvalin.dongxingport.R.anim.y, 0);
        } else if (whatItem == 1004) {
            if (noteList == null || noteList.size() <= 0 || noteList.get(this.position) == null) {
                return;
            }
            l().supportNote();
        }
    }

    @Override
    public void onItemClick(BaseListItem baseListItem, View contentView, Object content, int whatItem) {
        // content is the dialog's text. An empty string shows a toast and leaves the dialog open
        // with its input.
        commentText = content.toString();
        if (commentText == null || commentText.equals("") || commentText.length() <= 0) {
            ToastUtil.showToast(this, getString(com.belvalin.dongxingport.R.string.bz));
            return;
        }
        // The dialog is cleared and dismissed and the keyboard hidden before sendComment is
        // called. The success result, code 104, adds one to comment_num.
        shareDialog.clearAndDismiss();
        ToastUtil.hideSoftInput(this, shareDialog.getInputView());
        l().sendComment();
    }

    @Override
    public void onItemLongClick(OptionDialog optionDialog, View contentView, Object content, int whatItem) {
        switch (whatItem) {
            case 1001:
                // Each share option requires both user info and a non-empty authToken; otherwise
                // the login screen opens instead.
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(com.belvalin.dongxingport.R.anim.y, 0);
                } else {
                    if (noteList == null || noteList.size() <= 0 || AccountRequests.getInstance().getUserInfo() == null) {
                        return;
                    }
                    String mNickname = AccountRequests.getInstance().getUserInfo().nickname;
                    // A null nickname becomes "", so the description reads "@ " followed by the
                    // shared string.
                    if (mNickname == null || mNickname.equals("")) {
                        mNickname = "";
                    }
                    PeopleMomentsNotesDetailsBean momentsDetailsBean = noteList.get(position);
                    // The page link, the title, the "@nickname" description and file[0] (the same
                    // entry playVideo plays) go to WeChatShare with scene 0.
                    WeChatShare.getInstance().shareWebpageWithImageUrl(this, 0, momentsDetailsBean.share_link, momentsDetailsBean.title, "@" + mNickname + " " + getString(com.belvalin.dongxingport.R.string.kx), momentsDetailsBean.file[0]);
                }
                break;
            case 1002:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(com.belvalin.dongxingport.R.anim.y, 0);
                } else {
                    if (noteList == null || noteList.size() <= 0) {
                        return;
                    }
                    PeopleMomentsNotesDetailsBean momentsDetailsBean = noteList.get(position);
                    // Same payload with scene 1 and an empty description.
                    WeChatShare.getInstance().shareWebpageWithImageUrl(this, 1, momentsDetailsBean.share_link, momentsDetailsBean.title, "", momentsDetailsBean.file[0]);
                }
                break;
            case 1003:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(com.belvalin.dongxingport.R.anim.y, 0);
                } else {
                    if (noteList == null || noteList.size() <= 0 || AccountRequests.getInstance().getUserInfo() == null) {
                        return;
                    }
                    String mNickname = AccountRequests.getInstance().getUserInfo().nickname;
                    if (mNickname == null || mNickname.equals("")) {
                        mNickname = "";
                    }
                    PeopleMomentsNotesDetailsBean momentsDetailsBean = noteList.get(position);
                    // Same payload as the first share option, sent through WeiboShare.
                    WeiboShare.getInstance().shareWebpage(this, momentsDetailsBean.share_link, momentsDetailsBean.title, "@" + mNickname + " " + getString(com.belvalin.dongxingport.R.string.kx), momentsDetailsBean.file[0]);
                }
                break;
            case 1007://举报
                // noteId holds the note on screen here, because onPageSelected resets it after
                // each neighbour request.
                startActivity(new Intent(this, SquareReportActivity.class).putExtra("note_id", noteId));
                overridePendingTransition(com.belvalin.dongxingport.R.anim.y, 0);
                break;
            case 1008://屏蔽用户
                // The result comes back as code 107, which posts list refreshes and closes the
                // screen.
                l().shieldMember(noteList.get(position).member_id);
                break;
            case 1009://删除笔记
                // The result comes back as code 106, which posts list refreshes and closes the
                // screen.
                l().deleteNote();
                break;
            default:
                break;
        }
    }


    private void stopAudioListener() {
        // Implicit broadcast carrying only the action key.
        Intent intent = new Intent();
        intent.setAction("audio_listener_action");
        intent.putExtra("audio_action_key", -2);
        sendBroadcast(intent);
    }


    private void initRecyclerView() {
        // Starts empty. The list fills only when responses arrive in onInsert.
        position = 0;
        // The adapter is given this activity for both its child actions and its list changes.
        adapter = new PublishVideoNotesDetailsAdapter(mRecyclerView, this, this);

        // When the user is signed out the adapter gets an empty user id.
        if (userInfo != null) {
            adapter.setUserId(userInfo.id);
        } else {
            adapter.setUserId("");
        }

        adapter.setData(noteList);
        // Page changes reach the listener below rather than a scroll listener on the RecyclerView.
        pagerLayoutManager = new ViewPagerLayoutManager(this);
        mRecyclerView.setLayoutManager(pagerLayoutManager);
        mRecyclerView.scrollToPosition(0);
        pagerLayoutManager.setOnPageChangeListener(new PagerPageChangeListener() {

            @Override
            public void onInitComplete() {
                // Plays the note at position once the layout manager reports its first page is
                // ready.
                if (noteList == null || noteList.get(position) == null) {
                    return;
                }
                noteId = noteList.get(position).id;
                playVideo(position, noteList.get(position).file[0]);
            }

            @Override
            public void onPageRelease(boolean selected, int scrollState) {
            }

            @Override
            public void onPageSelected(int position, boolean scrollingForward) {
                PublishVideoNotesDetailsActivity.this.position = position;
                PublishVideoNotesDetailsActivity.this.scrollingForward = scrollingForward;
                // Reaching page 0 with a previous id asks for the previous note. Playback is then
                // left to onInsert, which inserts the note at index 0 and shifts position
                // by one. Moving forward onto the last page asks for the next note.
                if (PublishVideoNotesDetailsActivity.this.position == 0) {
                    // last_id and next_id can be null, which means there is no note in that
                    // direction.
                    if (noteList.get(PublishVideoNotesDetailsActivity.this.position).last_id != null) {
                        noteId = noteList.get(PublishVideoNotesDetailsActivity.this.position).last_id;
                        awaitingLoad = true;
                        loadingPrevious = true;
                        l().loadNoteDetails();
                        // The request has read noteId; actions on this page act on its own note.
                        noteId = noteList.get(PublishVideoNotesDetailsActivity.this.position).id;
                    }
                } else if (PublishVideoNotesDetailsActivity.this.scrollingForward
                        && PublishVideoNotesDetailsActivity.this.position == noteList.size() - 1) {
                    if (noteList.get(PublishVideoNotesDetailsActivity.this.position).next_id != null) {
                        noteId = noteList.get(PublishVideoNotesDetailsActivity.this.position).next_id;
                        awaitingLoad = true;
                        loadingPrevious = false;
                        l().loadNoteDetails();
                    }
                } else {
                    // A page in the middle never waits on a load, so playback below always runs
                    // for it.
                    loadingPrevious = false;
                }

                if (!loadingPrevious) {
                    if (noteList.get(PublishVideoNotesDetailsActivity.this.position).file[0] != null) {
                        noteId = noteList.get(PublishVideoNotesDetailsActivity.this.position).id;
                        playVideo(PublishVideoNotesDetailsActivity.this.position, noteList.get(PublishVideoNotesDetailsActivity.this.position).file[0]);
                    }
                    // Refreshes the bottom bar's counts and icons for the new page.
                    bindNoteStats();
                }
            }
        });
        // The adapter is attached after the page listener is in place.
        mRecyclerView.setAdapter(adapter);
        // Must run before any playback, because the updater thread sends messages to
        // progressHandler as soon as it starts.
        initHandler();
    }

    private void playVideo(int position, String videoPath) {
        // Needs the page's view to be laid out; the VideoView and the loading spinner are both
        // taken from it.
        View itemView = pagerLayoutManager.findViewByPosition(position);
        videoView = (VideoView) itemView.findViewById(com.belvalin.dongxingport.R.id.w1);
        final ProgressBar pb = (ProgressBar) itemView.findViewById(com.belvalin.dongxingport.R.id.w2);
        pb.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
        videoView.start();

        //设置进度条更新
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration in milliseconds, so progress is a time. For
                // example, on a 90 000 ms clip, releasing at the middle calls seekTo(45000).
                videoView.seekTo(seekBar.getProgress());//更新视频当前播放进度
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The clip loops, so the updater keeps running until paused rather than stopping
                // at the end.
                mp.setLooping(true);
                pb.setVisibility(View.GONE);
                // Sets the max in milliseconds, matching the raw position the updater thread
                // writes.
                mSeekBar.setMax(videoView.getDuration());
                bottomPlayStateIV.setSelected(true);
                String duration = DateTimeUtils.formatDuration(mp.getDuration());
                durationTv.setText(duration);
                startProgressUpdates();
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        mSeekBar.setSecondaryProgress(percent);
                        // The percentage is also posted under the aaa10086 tag, which
                        // flushUserinfo handles while the activity is registered.
                        EventBus.getDefault().post(percent, "aaa10086");
                    }
                });
            }
        });
    }

    private void startProgressUpdates() {
        // Each call makes a new thread. A running one notices that progressThread no longer refers
        // to itself and exits.
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Example: one thread starts at t and another at t+0.3 s. The first wakes at
                    // t+1 s, fails the identity check and ends, leaving one updater.
                    while (progressLoopRunning && progressThread == this) {
                        int currentPosition = videoView.getCurrentPosition();
                        // Writes the raw position in milliseconds. The time text is set through
                        // message 10087 on the handler's thread.
                        mSeekBar.setProgress(currentPosition);
                        Message msgs = new Message();
                        msgs.what = 10087;
                        progressHandler.sendMessage(msgs);
                        sleep(1000L);
                    }
                } catch (Exception e) {
                    // Any exception ends the loop; it is only logged.
                    LogUtil.printException(e);
                }
            }
        };
        // Set before the thread starts, so a pause that clears it afterwards is kept.
        progressLoopRunning = true;
        progressThread = thread;
        thread.start();
    }

    @Subscriber(tag = "aaa10086")
    public void flushUserinfo(Object percent) {
        // percent is the buffering percentage posted from onBufferingUpdate, parsed back from its
        // text form.
        int aa = Integer.parseInt(percent.toString());
        mSeekBar.setSecondaryProgress(aa);
    }

    @Subscriber(tag = "flush_people_comments_amount")
    public void flushCommentsAmount(Object test) {
        // Another screen posts this tag after a comment. The note on screen gains one and its
        // label is reformatted.
        noteList.get(position).comment_num += 1;
        String commentsCut = CountFormatter.format(this, noteList.get(position).comment_num);
        commentsAmountTv.setText(commentsCut);
    }

    public void initHandler() {
        // Message codes: 10087 sets the played time text, 10086 recomputes the full progress, and
        // 10088 takes the secondary progress from arg2.
        progressHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10087) {//更新播放时间
                    String duration = DateTimeUtils.formatDuration(videoView.getCurrentPosition());
                    playedTv.setText(duration);
                } else if (msg.what == 10086) {
                    updatePlaybackProgress();
                } else if (msg.what == 10088) {
                    mSeekBar.setSecondaryProgress(msg.arg2);
                }

            }
        };
    }

    public void updatePlaybackProgress() {
        // Scales the position to the seek bar's max. For example, max 1000, position 30 000 and
        // duration 120 000 give progress 250.
        int currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();

        // A zero duration, as before the video is prepared, skips the update.
        if (duration > 0) {
            long pos = mSeekBar.getMax() * currentPosition / duration;
            mSeekBar.setProgress((int) pos);
            String currentTime = DateTimeUtils.formatDuration(currentPosition);
            playedTv.setText(currentTime);
        }
        progressHandler.sendEmptyMessageAtTime(10087, 1000);
    }

    private void pauseVideoAt(int index) {
        // Returns when the page has no laid-out view, so only a visible page's video is paused.
        View view = mRecyclerView.getLayoutManager().findViewByPosition(index);
        if (view == null) {
            return;
        }
        VideoView videoView = (VideoView) view.findViewById(com.belvalin.dongxingport.R.id.w1);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    private void bindNoteStats() {
        // Reads everything from noteList at position, so position must already point at the page
        // on screen.
        PeopleMomentsNotesDetailsBean bean = noteList.get(position);
        String comment = CountFormatter.format(this, bean.comment_num);
        commentsAmountTv.setText(comment);
        String support = CountFormatter.format(this, bean.support_num);
        likeAmountTv.setText(support);
        String favorite = CountFormatter.format(this, bean.favorite_num);
        collectAmountTv.setText(favorite);
        // A value of 1 selects the filled icon; any other value clears it.
        if (noteList.get(position).is_support == 1) {
            likeIV.setSelected(true);
        } else {
            likeIV.setSelected(false);
        }
        if (noteList.get(position).is_favorite == 1) {
            collectIV.setSelected(true);
        } else {
            collectIV.setSelected(false);
        }
    }

    private void showGuide() {
        final CommonDialog commonDialog = new CommonDialog(this, com.belvalin.dongxingport.R.layout.f3, new int[]{com.belvalin.dongxingport.R.id.g0}).setMessageText(getString(com.belvalin.dongxingport.R.string.hu)).setButtonText(getString(com.belvalin.dongxingport.R.string.fr));
        commonDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        commonDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog, View view) {
                // Only the dialog's confirm button stores the key. Any click dismisses the dialog.
                if (view.getId() == com.belvalin.dongxingport.R.id.g0) {
                    SharedPreferences sp = getSharedPreferences("note_video_details_guide", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editetable = sp.edit();
                    editetable.putBoolean("note_video_details_guide_key", true);
                    editetable.commit();
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        // The cancel view is hidden after show, leaving the confirm button as the only choice.
        commonDialog.getCancelView().setVisibility(View.GONE);
    }

    private void showNoData(String nodataInfo) {
        // Hides the bottom bar and the loading layout before showing the empty-state text.
        bottomLL.setVisibility(View.GONE);
        progressRL.setVisibility(View.GONE);
        try {
            // A ViewStub can be inflated only once, so a second call throws. The empty catch then
            // leaves the first message in place.
            LinearLayout noDataLayout = (LinearLayout) noDataStub.inflate();
            TextView tv = (TextView) noDataLayout.findViewById(com.belvalin.dongxingport.R.id.bj);
            tv.setText(nodataInfo);
        } catch (Exception e) {
        }
    }

    @Override
    public void onInsert(Object data, int whichListener) {
        if (whichListener == 100) {
            if (isFirstLoad) {
                isFirstLoad = false;
                PeopleMomentsNotesDetailsBean tmp = (PeopleMomentsNotesDetailsBean) data;
                noteList.add(tmp);
                // Each loadNoteDetails call is made right after noteId is set, so the previous and
                // next requests can share that field back to back.
                if (tmp.last_id != null) {
                    prevId = tmp.last_id;
                    noteId = tmp.last_id;
                    hasPrevious = true;
                    l().loadNoteDetails();
                } else {
                    noPrevious = true;
                }

                if (tmp.next_id != null) {
                    nextId = tmp.next_id;
                    noteId = tmp.next_id;
                    l().loadNoteDetails();
                } else {
                    noNext = true;
                }

                // With no neighbours the single note is shown at once. Here size - 1 is 0.
                if (noPrevious && noNext) {
                    position = 0;
                    adapter.setData(noteList);
                    mRecyclerView.scrollToPosition(noteList.size() - 1);
                    bindNoteStats();
                }
            } else {
                PeopleMomentsNotesDetailsBean tmp = (PeopleMomentsNotesDetailsBean) data;
                // Later responses are matched by id against prevId and nextId, so the two
                // neighbours can arrive in either order.
                if (tmp.id == prevId) {
                    noteList.add(0, tmp);
                    prevLoaded = true;
                } else if (tmp.id == nextId) {
                    noteList.add(tmp);
                    nextLoaded = true;
                }

                // Example: with only a previous note the list becomes [prev, first], and position
                // 1 (also size - 1) is the note that was opened.
                if (!noPrevious && noNext && prevLoaded) {//存在上一个，而没有下一个的情况
                    prevLoaded = false;
                    position = 1;
                    adapter.setData(noteList);
                    mRecyclerView.scrollToPosition(noteList.size() - 1);
                    bindNoteStats();
                } else if (noPrevious && !noNext && nextLoaded) {//存在下一个，而没有上一个的情况
                    nextLoaded = false;
                    position = 0;
                    adapter.setData(noteList);
                    mRecyclerView.scrollToPosition(0);
                    bindNoteStats();
                } else if (!noPrevious && !noNext && prevLoaded && nextLoaded) {//有上一个与下一个的情况
                    prevLoaded = false;
                    nextLoaded = false;
                    position = 1;
                    adapter.setData(noteList);
                    mRecyclerView.scrollToPosition(1);
                    bindNoteStats();
                } else if (awaitingLoad && position == 0) {
                    awaitingLoad = false;
                    loadingPrevious = false;
                    noteList.add(0, tmp);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(1);
                    position += 1;
                    bindNoteStats();
                    // The shifted page is played once the list has been laid out again.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            playVideo(position, noteList.get(position).file[0]);
                        }
                    });
                } else if (awaitingLoad && scrollingForward) {
                    awaitingLoad = false;
                    noteList.add(tmp);
                    // Appends to the end, where the user is moving, and notifies only that one new
                    // item.
                    adapter.notifyItemInserted(noteList.size() - 1);
                }
            }
        } else if (whichListener == 102) {//关注
            ToastUtil.showToast(this, data.toString());
            // The page's follow button is restyled in place. is_follow is flipped locally to match
            // the action just made.
            TextView followTv = (TextView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(com.belvalin.dongxingport.R.id.vl);
            if (noteList.get(position).is_follow == 1) {
                noteList.get(position).is_follow = 0;
                followTv.setBackground(context.getResources().getDrawable(com.belvalin.dongxingport.R.drawable.cr));
                followTv.setTextColor(context.getResources().getColor(com.belvalin.dongxingport.R.color.vk));
            } else {
                noteList.get(position).is_follow = 1;
                followTv.setBackground(context.getResources().getDrawable(com.belvalin.dongxingport.R.drawable.ca));
                followTv.setTextColor(context.getResources().getColor(com.belvalin.dongxingport.R.color.ht));
            }
            EventBus.getDefault().post("", "flush_people_comments_focus_list");
        } else if (whichListener == 103) {//点赞
            ToastUtil.showIconToast(this, com.belvalin.dongxingport.R.mipmap.e, data.toString());
            // Flips is_support and adjusts support_num by one in the same direction.
            if (noteList.get(position).is_support == 1) {
                noteList.get(position).is_support = 0;
                noteList.get(position).support_num -= 1;
                likeIV.setSelected(false);
                String support = CountFormatter.format(this, noteList.get(position).support_num);
                likeAmountTv.setText(support);
            } else {
                noteList.get(position).is_support = 1;
                noteList.get(position).support_num += 1;
                likeIV.setSelected(true);
                String support = CountFormatter.format(this, noteList.get(position).support_num);
                likeAmountTv.setText(support);
            }
        } else if (whichListener == 104) {//评论
            ToastUtil.showToast(this, data.toString());
            noteList.get(position).comment_num += 1;
            String comment = CountFormatter.format(this, noteList.get(position).comment_num);
            commentsAmountTv.setText(comment);
        } else if (whichListener == 105) {//收藏
            ToastUtil.showToast(this, data.toString());
            // A null favorite_num is treated as 0. For example, a note not yet favorited goes from
            // null to 0 to 1.
            if (noteList.get(position).favorite_num == null) {
                noteList.get(position).favorite_num = new Integer(0);
            }
            if (noteList.get(position).is_favorite == 1) {
                noteList.get(position).is_favorite = 0;
                collectIV.setSelected(false);
                noteList.get(position).favorite_num -= 1;
            } else {
                noteList.get(position).is_favorite = 1;
                collectIV.setSelected(true);
                noteList.get(position).favorite_num += 1;
            }
            bindNoteStats();
        } else if (whichListener == 106) {//删除
            ToastUtil.showToast(this, data.toString());
            EventBus.getDefault().post("", "flush_my_notes");
            // The square list refresh carries squareTabType as text so that list knows which tab
            // to reload.
            EventBus.getDefault().post(squareTabType + "", "flush_people_comments_square_list_by_delete");
            PublishVideoNotesDetailsActivity.this.finish();
            overridePendingTransition(0, com.belvalin.dongxingport.R.anim.z);
        } else if (whichListener == 101) {
            // Shows the empty-state message instead of pages.
            showNoData(getString(com.belvalin.dongxingport.R.string.hp));
        } else if (whichListener == 107) {
            ToastUtil.showToast(this, data.toString());
            EventBus.getDefault().post("", "flush_people_comments_focus_list");
            // Posts refreshes for both the follow list and the square list before closing.
            EventBus.getDefault().post("", "flush_people_comments_square_list_from_shield");
            this.finish();
            overridePendingTransition(0, com.belvalin.dongxingport.R.anim.z);
        }

    }

    /**
     * No update or add events are used here; every result this screen acts on arrives in onInsert.
     */
    @Override
    public void onUpdate(Object data, int whichListener) {

    }

    @Override
    public void onAdd(Object data) {
    }

    @Override
    public void onRemoveAt(int state) {
    }

    @Override
    public void onItemChildLongClick(View itemView, int position, Object t, Object extra, int whatItem) {
    }
}
