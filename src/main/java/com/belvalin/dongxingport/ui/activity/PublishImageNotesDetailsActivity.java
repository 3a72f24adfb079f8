/*
 * Shows image notes as horizontal pages, one note per page, starting from the note id passed in
 * the intent. The list grows by loading the neighbouring notes whose ids each loaded note carries
 * in last_id and next_id. Presenter calls take no note argument, so the public noteId and memberId
 * fields are set on the activity just before each call. Results are applied in onInsert, where an
 * integer code picks a branch: add a loaded note, show the empty state, flip follow, like or
 * favourite, count a comment, or close after a delete or block. Nearly every action works on the
 * note at currentPosition, and updateNoteViews repaints the author header and counters from it.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PublishImageNotesDetailsAdapter;
import com.belvalin.dongxingport.adapter.PublishImageNotesDetailsViewPagerAdapter;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.fragment.NotesImageCommentsDialogFragment;
import com.belvalin.dongxingport.widget.RecyclerviewLinearLayoutManager;
import com.oblatec.core.activity.SuperActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.BaseListItem;
import unnamed.ActionSheetDialog;
import unnamed.CommonDialog;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import unnamed.PageCallback;
import unnamed.PublishImageNotesDetailsPresenter;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * Implements the item, list, long-click and page callbacks itself, so the adapter, the dialogs and
 * the result handler all call back into this one activity; the generic parameter fixes the type
 * that getPresenter returns.
 */
@RequiresPresenter(value = PublishImageNotesDetailsPresenter.class)
public class PublishImageNotesDetailsActivity extends SuperActivity<PublishImageNotesDetailsPresenter> implements
        OnItemClickListener, ListChangeListener, OnItemChildActionListener, OnItemLongClickListener, PageCallback{

    @BindView(R.id.uu)
    FrameLayout bottomFL;
    @BindView(R.id.us)
    ImageButton collectIB;
    @BindView(R.id.ut)
    TextView collectAmountTv;
    @BindView(R.id.uw)
    TextView commentAmountTv;
    @BindView(R.id.v8)
    ImageButton likeIB;
    @BindView(R.id.v9)
    TextView likeAmountTv;
    @BindView(R.id.v6)
    TextView focusTv;
    @BindView(R.id.cl)
    TextView userNameTv;
    @BindView(R.id.vb)
    ImageView userHeadIV;
    @BindView(R.id.ch)
    ViewStub noDataStub;
    @BindView(R.id.va)
    RecyclerView mRecyclerView;

    /**
     * Pages in display order. The adapter is given this same list, so adding at index 0 or at the
     * end must be followed by setData or a notify call before the change shows.
     */
    public List<PeopleMomentsNotesDetailsBean> notes = new ArrayList<>();

    RecyclerviewLinearLayoutManager layoutManager;

    PublishImageNotesDetailsAdapter notesAdapter;

    /**
     * Comment text taken from the input dialog in onItemClick; it is set just before sendComment
     * is called on the presenter.
     */
    public String selectedItem;

    /**
     * Index into notes of the note the header and bottom bar act on. onScrolled sets it to the
     * first visible item, onInsert sets it when the list is first shown, and the page callbacks
     * step it by one.
     */
    int currentPosition;

    UserInfo currentUser;

    ActionSheetDialog optionsDialog;

    BaseListItem moreDialog;

    PublishImageNotesDetailsViewPagerAdapter viewPagerAdapter;

    PageIndicator pageIndicator;

    /**
     * Public request parameters. onCreate fills several of them from intent extras, each 0 when
     * its extra is absent, and the click and option handlers overwrite noteId and memberId before
     * presenter calls.
     */
    public int tabType;
    public int noteId;
    public int userId;
    public int noteFrom;
    public int isFavorite;
    public int isFollow;
    public int typeId;
    public int memberId;

    /**
     * Ids of the neighbours requested after the first note arrives; later notes are matched
     * against them to decide whether they go in front of or after the first one.
     */
    int lastNoteId;
    int nextNoteId;
    /**
     * True until the first note result is handled; that first result starts the loads of both
     * neighbours.
     */
    boolean firstLoad = true;

    PeopleMomentsNotesDetailsBean currentNote;

    /**
     * Flags for the page callbacks. Once noPreviousPage or noNextPage is set, the matching
     * callback returns at once and is never unset here.
     */
    boolean loadingPrevious;
    boolean hasPrevious;
    boolean noPreviousPage;

    boolean loadingNext;
    boolean noNextPage;

    /**
     * Last page index seen by PageIndicator. It is moved one step past either end when the pager
     * settles there, so that the next idle settle starts a neighbour load.
     */
    int indicatorPosition;
    boolean loadPending;

    /**
     * Set when the first note has no last_id or no next_id. Together with the pending flags below,
     * they decide when the initial list is complete enough to show.
     */
    boolean noLastNote = false;
    boolean noNextNote = false;

    /**
     * prependedPending and appendedPending mark a neighbour that was added to notes but not yet
     * handed to the adapter. edgeLoadRequested is raised by the scroll listener at the first or
     * last item and cleared when the edge branch of onInsert adds the note.
     */
    boolean prependedPending = false;
    boolean appendedPending = false;
    boolean edgeLoadRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(PublishImageNotesDetailsActivity.this, false, R.color.gj, true);
        setContentView(R.layout.bb);
        ButterKnife.bind(PublishImageNotesDetailsActivity.this);

        showContentView();
        // Every extra falls back to 0, so with no note_id extra the first load is made with noteId
        // 0.
        tabType = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("squareTabType", 0);
        noteId = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("note_id", 0);
        noteFrom = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("note_from", 0);
        userId = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("userID", 0);
        isFavorite = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("is_favorite", 0);
        typeId = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("typeId", 0);
        isFollow = PublishImageNotesDetailsActivity.this.getIntent().getIntExtra("isFollow", 0);
        // Used to compare a note's member_id with the signed-in id to tell own notes from others'.
        // When this is null, those checks are skipped in the options sheet and in updateNoteViews.
        currentUser = AccountRequests.getInstance().getUserInfo();

        // The guide screen is started on each opening until this flag reads true; within this
        // class only the confirm click in showGuide writes it.
        SharedPreferences sharedPreferences = getSharedPreferences("note_image_details_guide",
                Context.MODE_PRIVATE);
        boolean accountExists = sharedPreferences.getBoolean("note_image_details_guide_key", false);
        if (!accountExists) {
            startActivity(new Intent(PublishImageNotesDetailsActivity.this, NoteGuideActivity.class).putExtra("from_a", 100));
        }

        // The adapter must exist before the first load, because onInsert hands results to
        // notesAdapter.
        initRecyclerView();
        getPresenter().loadNoteDetails();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(PublishImageNotesDetailsActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registered in onStart and dropped in onStop, so only the visible note screen counts a
        // new comment, also after returning from another screen.
        EventBus.getDefault().unregister(PublishImageNotesDetailsActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Finishes with a custom exit animation instead of the default back handling;
        // overridePendingTransition comes after finish so that it applies to this closing
        // transition.
        PublishImageNotesDetailsActivity.this.finish();
        PublishImageNotesDetailsActivity.this.overridePendingTransition(0, R.anim.z);
    }

    /**
     * Every note action first checks that a note is loaded at currentPosition, then copies that
     * note's ids into the shared fields that the presenter call relies on.
     */
    @OnClick({R.id.ur, R.id.us, R.id.cl, R.id.vb, R.id.v6, R.id.v_, R.id.v8, R.id.v5, R.id.uv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ur:
                PublishImageNotesDetailsActivity.this.finish();
                // animate back
                PublishImageNotesDetailsActivity.this.overridePendingTransition(0, R.anim.z);
                break;
            case R.id.cl:
                // Two different ids open the same author screen, each passing the shown note's
                // member_id.
                if (notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }
                startActivity(new Intent(PublishImageNotesDetailsActivity.this, PeopleCommentsNotesFocusActivity.class).putExtra("user_id", notes.get(currentPosition).member_id));
                PublishImageNotesDetailsActivity.this.overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.vb:
                if (notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }
                startActivity(new Intent(PublishImageNotesDetailsActivity.this, PeopleCommentsNotesFocusActivity.class).putExtra("user_id", notes.get(currentPosition).member_id));
                PublishImageNotesDetailsActivity.this.overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.v6:
                if (notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }
                PeopleMomentsNotesDetailsBean noteData = notes.get(currentPosition);
                memberId = noteData.member_id;
                noteId = noteData.id;
                // Follow is not updated here; onInsert code 102 later flips is_follow on the
                // current note and repaints.
                getPresenter().toggleFollow();
                break;
            case R.id.v_:
                if (currentUser == null || notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }

                // The sheet is created once and reused. Its mode is recomputed on every opening
                // because the current note may have changed since the last one.
                if (optionsDialog == null) {
                    optionsDialog = new ActionSheetDialog(PublishImageNotesDetailsActivity.this, R.layout.d2);
                    optionsDialog.setListener(PublishImageNotesDetailsActivity.this);
                }
                // member_id is an int and currentUser.id is compared as a string, so the int is
                // joined to an empty string first; member_id 42 gives "42", which matches only an
                // id of exactly "42".
                if(("" + notes.get(currentPosition).member_id).equals(currentUser.id)) {
                    optionsDialog.setMode(101);
                }else{
                    optionsDialog.setMode(102);
                }
                optionsDialog.show();
                optionsDialog.updateButtons();
                break;
            case R.id.v8:
                if (notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }
                noteId = notes.get(currentPosition).id;
                getPresenter().toggleSupport();
                break;
            case R.id.v5:
                if (notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }
                PeopleMomentsNotesDetailsBean noteDataComment = notes.get(currentPosition);
                memberId = noteDataComment.member_id;
                noteId = noteDataComment.id;
                // The dialog receives the note id and its current comment count. A comment counted
                // later through the flush_people_comments_amount event adds one to the same note
                // while this screen is started.
                NotesImageCommentsDialogFragment im = new NotesImageCommentsDialogFragment();
                im.setNoteId(noteId);
                im.setCommentsAmount(notes.get(currentPosition).comment_num);
                im.setTargetPosition(100);
                im.show(getSupportFragmentManager(), "CustomFragmentDialog");
                break;
            case R.id.us:
                if (notes == null || notes.size() <= 0 || notes.get(currentPosition) == null) {
                    return;
                }
                noteId = notes.get(currentPosition).id;
                getPresenter().toggleFavorite();
                break;
            case R.id.uv:
                // Created lazily and reused like the options sheet; right after it is shown, the
                // soft keyboard is opened on its input view.
                if (moreDialog == null) {
                    moreDialog = new BaseListItem(PublishImageNotesDetailsActivity.this, R.layout.ct);
                    moreDialog.setListener(PublishImageNotesDetailsActivity.this);
                }
                moreDialog.show();
                ToastUtil.showSoftInput(PublishImageNotesDetailsActivity.this, moreDialog.getInputView());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onItemClick(BaseListItem dialog, View view, Object data, int position) {
        // An empty text shows a toast and leaves the dialog open. Any other text clears and
        // dismisses the dialog, hides the keyboard, sets noteId to the current note and sends the
        // comment.
        selectedItem = data.toString();
        if (selectedItem != null && !selectedItem.equals("") && selectedItem.length() > 0) {
            moreDialog.clearAndDismiss();
            ToastUtil.hideSoftInput(PublishImageNotesDetailsActivity.this, moreDialog.getInputView());
            noteId = notes.get(currentPosition).id;
            getPresenter().sendComment();
        } else {
            ToastUtil.show(PublishImageNotesDetailsActivity.this, getString(R.string.bz));
        }
    }

    @Override
    public void onAdd(Object data) {

    }

    /**
     * Dispatches on fromWhere: 100 adds a loaded note and 101 shows the empty state. 102 to 105
     * change the current note's follow, like, comment or favourite state locally, and 106 and 107
     * post refresh events and close the screen.
     */
    @Override
    public void onInsert(Object data, int fromWhere) {
        if (fromWhere == 100) {
            PeopleMomentsNotesDetailsBean item = (PeopleMomentsNotesDetailsBean) data;
            currentNote = item;
            // On the first note, both neighbours are requested back to back. noteId is reassigned
            // before each of the two calls, so each call is made with its own neighbour id in the
            // field.
            if (firstLoad) {
                firstLoad = false;

                notes.add(item);

                if (item.last_id != null) {
                    lastNoteId = item.last_id;
                    noteId = item.last_id;
                    hasPrevious = true;
                    getPresenter().loadNoteDetails();
                } else {
                    noLastNote = true;
                }

                if (item.next_id != null) {
                    nextNoteId = item.next_id;
                    noteId = item.next_id;
                    getPresenter().loadNoteDetails();
                } else {
                    noNextNote = true;
                }

                // With no neighbours, the single note is shown at once at index 0; scrolling to
                // size minus 1 is also index 0 here.
                if (noLastNote && noNextNote) {
                    currentPosition = 0;
                    notesAdapter.setData(notes);
                    mRecyclerView.scrollToPosition(notes.size() - 1);
                    updateNoteViews();
                }
            } else {
                // Later notes are placed by comparing their id with the requested neighbour ids; a
                // note that matches neither is not added in this step.
                if (item.id == lastNoteId) {
                    notes.add(0, item);
                    prependedPending = true;
                } else if (item.id == nextNoteId) {
                    notes.add(item);
                    appendedPending = true;
                }

                // The first three branches show the list once every neighbour that exists has
                // arrived. Only a previous note gives [previous, first] at position 1; only a next
                // note gives [first, next] at 0. Both give [previous, first, next] at 1, and only
                // after both pending flags are set.
                if (!noLastNote && noNextNote && prependedPending) {
                    prependedPending = false;
                    currentPosition = 1;
                    notesAdapter.setData(notes);
                    mRecyclerView.scrollToPosition(notes.size() - 1);
                    updateNoteViews();
                } else if (noLastNote && !noNextNote && appendedPending) {
                    appendedPending = false;
                    currentPosition = 0;
                    notesAdapter.setData(notes);
                    mRecyclerView.scrollToPosition(0);
                    updateNoteViews();
                } else if (!noLastNote && !noNextNote && prependedPending && appendedPending) {
                    prependedPending = false;
                    appendedPending = false;
                    currentPosition = 1;
                    notesAdapter.setData(notes);
                    mRecyclerView.scrollToPosition(1);
                    updateNoteViews();
                } else if (edgeLoadRequested && currentPosition == 0) {
                    edgeLoadRequested = false;
                    notes.add(0, item);
                    notesAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(1);
                    currentPosition++;
                } else if (edgeLoadRequested && currentPosition == notes.size() - 1) {
                    edgeLoadRequested = false;
                    notes.add(item);
                    // Appending leaves existing indexes unchanged, so a single insert notification
                    // is enough.
                    notesAdapter.notifyItemInserted(notes.size() - 1);
                }
            }
        } else if (fromWhere == 102) {
            ToastUtil.show(PublishImageNotesDetailsActivity.this, data.toString());
            // The result text is shown, then the state is flipped locally rather than refetched:
            // is_follow 1 becomes 0, and any other value becomes 1.
            if (notes.get(currentPosition).is_follow == 1) {
                notes.get(currentPosition).is_follow = 0;
            } else {
                notes.get(currentPosition).is_follow = 1;
            }
            updateNoteViews();
            // Screens listening on this tag are told to refresh their follow lists.
            EventBus.getDefault().post("", "flush_people_comments_focus_list");
        } else if (fromWhere == 103) {
            ToastUtil.show(PublishImageNotesDetailsActivity.this, data.toString());
            // The flag and the count change together: is_support 1 with support_num 8 becomes 0
            // and 7, and the reverse gives 1 and 9.
            if (notes.get(currentPosition).is_support == 1) {
                notes.get(currentPosition).is_support = 0;
                notes.get(currentPosition).support_num -= 1;
            } else {
                notes.get(currentPosition).is_support = 1;
                notes.get(currentPosition).support_num += 1;
            }
            updateNoteViews();
        } else if (fromWhere == 104) {
            ToastUtil.show(PublishImageNotesDetailsActivity.this, data.toString());
            // Only the count changes, by one per result; the comments themselves are not held
            // here.
            notes.get(currentPosition).comment_num += 1;
            updateNoteViews();
        } else if (fromWhere == 105) {
            ToastUtil.show(PublishImageNotesDetailsActivity.this, data.toString());
            // Favourite follows the same pairing as like: is_favorite 1 with favorite_num 3
            // becomes 0 and 2.
            if (notes.get(currentPosition).is_favorite == 1) {
                notes.get(currentPosition).is_favorite = 0;
                notes.get(currentPosition).favorite_num -= 1;
            } else {
                notes.get(currentPosition).is_favorite = 1;
                notes.get(currentPosition).favorite_num += 1;
            }
            updateNoteViews();
        } else if (fromWhere == 106) {
            ToastUtil.show(PublishImageNotesDetailsActivity.this, data.toString());
            // After a delete, the note lists are told to refresh and tabType travels as the string
            // payload of the square-list event, before the screen closes with the exit animation.
            EventBus.getDefault().post("", "flush_my_notes");
            EventBus.getDefault().post("" + tabType, "flush_people_comments_square_list_by_delete");
            PublishImageNotesDetailsActivity.this.finish();
            // animate back
            PublishImageNotesDetailsActivity.this.overridePendingTransition(0, R.anim.z);
        } else if (fromWhere == 101) {
            // Hides the header and bottom bar and shows the hint text in place of the content.
            showNoData(getString(R.string.hp));
        } else if (fromWhere == 107) {
            // After blocking a member, the follow list and the square list are told to refresh,
            // and this screen closes.
            ToastUtil.show(PublishImageNotesDetailsActivity.this, data.toString());
            EventBus.getDefault().post("", "flush_people_comments_focus_list");
            EventBus.getDefault().post("", "flush_people_comments_square_list_from_shield");
            PublishImageNotesDetailsActivity.this.finish();
            // animate back
            PublishImageNotesDetailsActivity.this.overridePendingTransition(0, R.anim.z);
        }
    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position, Object data, Object data2, int deletedPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object data, Object data2, int deletedPosition) {

    }

    /**
     * Position carries an action code, not a list index. Codes 1001 to 1003 share the current note
     * and first send a user without a stored user or a non-empty auth token to the login screen.
     */
    @Override
    public void onItemLongClick(OptionDialog dialog, View view, Object data, int position) {
        switch (position) {
            case 1001:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(PublishImageNotesDetailsActivity.this, LoginActivity.class));
                    PublishImageNotesDetailsActivity.this.overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (notes == null || notes.size() <= 0 || AccountRequests.getInstance().getUserInfo() == null) {
                    return;
                }
                String weChatNickName = AccountRequests.getInstance().getUserInfo().nickname;
                // A missing nickname becomes empty, so the description still starts with "@"
                // followed by a space.
                if (weChatNickName == null || weChatNickName.equals("")) {
                    weChatNickName = "";
                }
                PeopleMomentsNotesDetailsBean share1 = notes.get(currentPosition);
                // The note's first image, file[0], is passed as the share image. The int argument
                // is 0 here and 1 in the next case, which also sends an empty description.
                WeChatShare.getInstance().shareWebpageWithImageUrl(PublishImageNotesDetailsActivity.this, 0, share1.share_link, share1.title, "@" + weChatNickName + " " + getString(R.string.kx), share1.file[0]);
                break;
            case 1002:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(PublishImageNotesDetailsActivity.this, LoginActivity.class));
                    PublishImageNotesDetailsActivity.this.overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (notes == null || notes.size() <= 0) {
                    return;
                }
                PeopleMomentsNotesDetailsBean share2 = notes.get(currentPosition);
                WeChatShare.getInstance().shareWebpageWithImageUrl(PublishImageNotesDetailsActivity.this, 1, share2.share_link, share2.title, "", share2.file[0]);
                break;
            case 1003:
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    startActivity(new Intent(PublishImageNotesDetailsActivity.this, LoginActivity.class));
                    PublishImageNotesDetailsActivity.this.overridePendingTransition(R.anim.y, 0);
                    return;
                }
                if (notes == null || notes.size() <= 0 || AccountRequests.getInstance().getUserInfo() == null) {
                    return;
                }
                String weiBoNickName = AccountRequests.getInstance().getUserInfo().nickname;
                if (weiBoNickName == null || weiBoNickName.equals("")) {
                    weiBoNickName = "";
                }
                PeopleMomentsNotesDetailsBean share3 = notes.get(currentPosition);
                // The Weibo share builds the same "@nickname" description as the first WeChat
                // case, again with file[0] as the image.
                WeiboShare.getInstance().shareWebpage(PublishImageNotesDetailsActivity.this, share3.share_link, share3.title, "@" + weiBoNickName + " " + getString(R.string.kx), share3.file[0]);
                break;
            case 1009:
                // Delete sets noteId before the presenter call; onInsert code 106 is the branch
                // that posts the refresh events and closes the screen.
                noteId = notes.get(currentPosition).id;
                getPresenter().deleteNote();
                break;
            case 1008:
                // Block passes the member id directly instead of through memberId; onInsert code
                // 107 is the branch that refreshes lists and closes.
                getPresenter().shieldMember(notes.get(currentPosition).member_id);
                break;
            case 1007:
                noteId = notes.get(currentPosition).id;
                startActivity(new Intent(PublishImageNotesDetailsActivity.this, SquareReportActivity.class).putExtra("note_id", noteId));
                PublishImageNotesDetailsActivity.this.overridePendingTransition(R.anim.y, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Steps back one note. Going before index 0 clamps to 0 and loads the first note's last_id, or
     * sets noPreviousPage when it has none, after which this callback does nothing.
     */
    @Override
    public void onPreviousPage() {
        if (noPreviousPage) {
            return;
        }
        currentPosition -= 1;
        if (currentPosition >= 0) {
            mRecyclerView.scrollToPosition(currentPosition);
        } else if (currentPosition < 0) {
            currentPosition = 0;
            // load previous
            if (notes.get(currentPosition).last_id != null) {
                noteId = notes.get(currentPosition).last_id;
                loadingPrevious = true;
                getPresenter().loadNoteDetails();
            } else {
                noPreviousPage = true;
            }
        }
    }

    /**
     * Steps forward one note. Past the end, the last note's next_id is loaded: with 3 notes,
     * currentPosition goes from 2 to 3 and notes.get(2).next_id is requested. A null next_id sets
     * noNextPage instead.
     */
    @Override
    public void onNextPage() {
        if (noNextPage) {
            return;
        }
        currentPosition += 1;
        if (notes.size() > currentPosition) {
            mRecyclerView.scrollToPosition(currentPosition);
        } else if (notes.get(currentPosition - 1).next_id != null ){
            noteId = notes.get(currentPosition - 1).next_id;
            loadingNext = true;
            getPresenter().loadNoteDetails();
        } else {
            noNextPage = true;
        }
    }

    /**
     * Draws one dot per page into a given LinearLayout and follows a ViewPager as its listener.
     * Settling twice on either end page starts a load of the current note's neighbour.
     */
    public class PageIndicator implements ViewPager.OnPageChangeListener {
        private List<ImageView> dots;
        private int selectedDrawable;
        private int unselectedDrawable;

        public int pageCount;

        public PageIndicator(Context context, LinearLayout rootView, int pageCount) {
            this.pageCount = pageCount;
            createDots(context, rootView);
        }

        /**
         * The first dot starts selected. Each dot is 25 by 25 with side margins of 10, and
         * LayoutParams values are raw pixels.
         */
        public void createDots(Context context, LinearLayout rootView) {
            dots = new ArrayList();
            selectedDrawable = R.drawable.b9;
            unselectedDrawable = R.drawable.b6;
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams WCWCparams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                WCWCparams.leftMargin = 10;
                WCWCparams.rightMargin = 10;
                WCWCparams.height = 25;
                WCWCparams.width = 25;
                if (i == 0) {
                    imageView.setBackgroundResource(selectedDrawable);
                } else {
                    imageView.setBackgroundResource(unselectedDrawable);
                }
                rootView.addView(imageView, WCWCparams);
                dots.add(imageView);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Works in two idle settles. Settling on page 0 moves indicatorPosition to -1, and
            // settling on the last page moves it to pageCount; the next idle with that value loads
            // last_id or next_id unless onPageSelected changed it in between. With 3 pages,
            // settling on 2 sets 3, and the following idle loads next_id.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (indicatorPosition == 0) {
                    indicatorPosition -= 1;
                } else if (indicatorPosition == pageCount - 1) {
                    indicatorPosition += 1;
                } else if (indicatorPosition == -1) {
                    if (notes.get(currentPosition).last_id == null) {
                        return;
                    }
                    noteId = notes.get(currentPosition).last_id;
                    getPresenter().loadNoteDetails();
                } else if (indicatorPosition == pageCount) {
                    if (notes.get(currentPosition).next_id == null) {
                        return;
                    }
                    noteId = notes.get(currentPosition).next_id;
                    getPresenter().loadNoteDetails();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pageIndexSelected) {
            indicatorPosition = pageIndexSelected;
            // The modulo maps any reported page index onto a dot; page 4 with 3 pages selects dot
            // 1.
            int selectPageIndex = indicatorPosition % pageCount;
            for (int i = 0; i < pageCount; i++) {
                if (selectPageIndex == i) {
                    dots.get(i).setBackgroundResource(selectedDrawable);
                } else {
                    dots.get(i).setBackgroundResource(unselectedDrawable);
                }
            }
        }
    }

    private void reset() {

    }

    /**
     * Inflates one detached FrameLayout per page. A null parent with attachToRoot false leaves
     * placing the pages in a container to the caller.
     */
    private ArrayList<FrameLayout> createPageViews(int pageCount) {
        ArrayList<FrameLayout> pageViewsIO = new ArrayList<FrameLayout>();
        for (int i = 0; i < pageCount; ++i) {
            FrameLayout wrapLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.fk, null, false);
            pageViewsIO.add(wrapLayout);
        }
        return pageViewsIO;
    }

    private void onDataChanged(ArrayList<FrameLayout> pageViews, String[] lazyImages) {

    }

    /**
     * Shows a one-button dialog with its cancel view hidden. Only a click whose view id matches
     * the id given to the constructor stores the flag that onCreate checks, and any click
     * dismisses the dialog.
     */
    private void showGuide() {
        final CommonDialog commonDialog = new CommonDialog(PublishImageNotesDetailsActivity.this, R.layout.f3,
                new int[]{R.id.g0}).setMessageText(getString(R.string.hq)).
                setButtonText(getString(com.belvalin.dongxingport.R.string.fr));
        // A ColorDrawable made without a colour is transparent, so the dialog window shows no
        // default background.
        commonDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        commonDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog, View view) {
                if (view.getId() == R.id.g0) {
                    SharedPreferences.Editor editor = getSharedPreferences("note_image_details_guide", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("note_image_details_guide_key", true);
                    // commit writes synchronously, so the flag is stored before the dialog is
                    // dismissed.
                    editor.commit();
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        commonDialog.getCancelView().setVisibility(View.GONE);
    }

    /**
     * A ViewStub can be inflated only once, because it removes itself from its parent. A second
     * call throws, and the empty catch then leaves the first hint on screen.
     */
    private void showNoData(String hint) {
        bottomFL.setVisibility(View.GONE);
        userHeadIV.setVisibility(View.GONE);
        userNameTv.setVisibility(View.GONE);
        focusTv.setVisibility(View.GONE);
        try {
            LinearLayout inflatedNoDataHint = (LinearLayout) noDataStub.inflate();
            TextView tv = (TextView) inflatedNoDataHint.findViewById(R.id.bj);
            tv.setText(hint);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a horizontal list with vertical scrolling switched off on the custom manager; the
     * adapter and this activity share the notes list.
     */
    private void initRecyclerView() {
        notesAdapter = new PublishImageNotesDetailsAdapter(mRecyclerView, PublishImageNotesDetailsActivity.this, this, this);
        notesAdapter.setData(notes);
        layoutManager = new RecyclerviewLinearLayoutManager(PublishImageNotesDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setHorizontalScrollEnabled(true);
        layoutManager.setVerticalScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(notesAdapter);

        // make scroll one by one
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        // Each settle repaints the header and counters for currentPosition. Each scroll step
        // updates currentPosition and may fetch a neighbour at either end.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        updateNoteViews();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                layoutManager.getItemCount();
                // Follows the first visible item, so during a drag between two pages
                // currentPosition points at the left one.
                currentPosition = firstVisibleItemPosition;

                // edgeLoadRequested stops repeated requests from index 0 until an inserted note
                // clears it. A null last_id means there is no earlier note, so nothing is loaded.
                if (currentPosition == 0 && !edgeLoadRequested) {
                    edgeLoadRequested = true;
                    if (notes.get(currentPosition).last_id == null) {
                        return;
                    }
                    noteId = notes.get(currentPosition).last_id;
                    getPresenter().loadNoteDetails();
                } else if (currentPosition == notes.size() - 1) {
                    edgeLoadRequested = true;
                    if (notes.get(currentPosition).next_id == null) {
                        return;
                    }
                    noteId = notes.get(currentPosition).next_id;
                    getPresenter().loadNoteDetails();
                }
            }
        });
    }

    /**
     * Runs only while the screen is registered between onStart and onStop. It adds one comment to
     * the current note and updates just the comment counter, formatted by CountFormatter.
     */
    @Subscriber(tag = "flush_people_comments_amount")
    public void flushImgCommentsAmount(Object obj) {
        notes.get(currentPosition).comment_num += 1;
        String pcia = CountFormatter.format(PublishImageNotesDetailsActivity.this, notes.get(currentPosition).comment_num);
        commentAmountTv.setText(pcia);
    }

    /**
     * Repaints from notes[currentPosition] and returns early on an empty list; the avatar and name
     * are set only when the note has a member and the activity is not finishing.
     */
    private void updateNoteViews() {
        if (notes == null || notes.size() <= 0) {
            return;
        }
        PeopleMomentsNotesDetailsBean noteData = notes.get(currentPosition);
        if (noteData.member != null && !isFinishing()) {
            ImageLoader2.loadImageWithTransform(PublishImageNotesDetailsActivity.this, R.mipmap.b5, R.mipmap.b5, noteData.member.avatar, userHeadIV);
            userNameTv.setText(notes.get(currentPosition).member.nickname);
        }
        // The follow state picks one of two styles. Only the not-followed style has a left icon,
        // and its bounds are set first because setCompoundDrawables draws nothing for a drawable
        // with empty bounds.
        if (noteData.is_follow == 1) {
            focusTv.setBackground(getResources().getDrawable(R.drawable.ca));
            focusTv.setTextColor(getResources().getColor(R.color.ht));
            focusTv.setText(getString(R.string.ec));
            focusTv.setCompoundDrawables(null, null, null, null);
        } else {
            focusTv.setBackground(getResources().getDrawable(R.drawable.cr));
            focusTv.setTextColor(getResources().getColor(R.color.vk));
            focusTv.setText(getString(R.string.eb));
            Drawable drawable = getResources().getDrawable(R.mipmap.ak);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            focusTv.setCompoundDrawables(drawable, null, null,null);
        }
        // Selected states on the like and favourite buttons mirror the note flags; any value other
        // than 1 counts as not set.
        if (noteData.is_support == 1) {
            likeIB.setSelected(true);
        } else {
            likeIB.setSelected(false);
        }
        if (noteData.is_favorite == 1) {
            collectIB.setSelected(true);
        } else {
            collectIB.setSelected(false);
        }
        // All three counters go through CountFormatter, so the text shown is the formatter's
        // output rather than the raw number.
        String pcia = CountFormatter.format(PublishImageNotesDetailsActivity.this, noteData.comment_num);
        commentAmountTv.setText(pcia);
        String sa = CountFormatter.format(PublishImageNotesDetailsActivity.this, noteData.support_num);
        likeAmountTv.setText(sa);
        String fa = CountFormatter.format(PublishImageNotesDetailsActivity.this, noteData.favorite_num);
        collectAmountTv.setText(fa);
        // Own notes hide the follow button, using the same string comparison as the options sheet.
        // With no signed-in user, the visibility is left unchanged.
        if (currentUser != null) {
            if(("" + noteData.member_id).equals(currentUser.id)) {
                focusTv.setVisibility(View.GONE);
            }else {
                focusTv.setVisibility(View.VISIBLE);
            }
        }
    }
}
