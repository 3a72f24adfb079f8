/*
 * Loads and acts on one video note for the bound detail activity. Each public method reads ids or
 * text from fields on that activity and builds an ErrorSubscriber, then passes it to the
 * ApiRequests singleton. The reply is reported back through onResult with one of this class's
 * CODE_VIDEO_ constants, or a failure becomes a toast from ToastLogger. Follow, delete and shield
 * show a loading dialog and hide it in both callbacks. Loading the details, support, favorite and
 * comment show none. The view must still be attached when a reply arrives, because the callbacks
 * look it up again with getView().
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.ui.activity.PublishVideoNotesDetailsActivity;

public class PublishVideoNotesDetailsPresenter extends BasePresenter<PublishVideoNotesDetailsActivity> {

    /**
     * Passed as the second argument of onResult so the activity can tell which request finished.
     * These values only need to be distinct among the codes this one view receives.
     */
    public static final int CODE_VIDEO_DETAIL_LOADED = 100;
    public static final int CODE_VIDEO_DETAIL_EMPTY = 101;
    public static final int CODE_VIDEO_LIKED = 102;
    public static final int CODE_VIDEO_COLLECTED = 103;
    public static final int CODE_VIDEO_COLLECT_CANCELLED = 104;
    public static final int CODE_VIDEO_COMMENTED = 105;
    public static final int CODE_VIDEO_SHARED = 106;
    public static final int CODE_VIDEO_DELETED = 107;

    /**
     * No loading dialog is shown here, so neither callback hides one. The note is picked by
     * noteId, userId, isFavorite, typeId and isFollow read from the view at call time.
     */
    public void loadNoteDetails() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // An unchecked cast: any reply type other than a BaseSingleResult of the details
                // bean throws ClassCastException here.
                BaseSingleResult<PeopleMomentsNotesDetailsBean> result = (BaseSingleResult<PeopleMomentsNotesDetailsBean>) o;
                if (result.code == 200) {
                    // A 200 reply with no data sends the message String with
                    // CODE_VIDEO_DETAIL_EMPTY instead of a bean, so the view's onResult must check
                    // the code before casting.
                    if (result.data == null) {
                        getView().onResult(result.message, CODE_VIDEO_DETAIL_EMPTY);
                    } else {
                        getView().onResult(result.data, CODE_VIDEO_DETAIL_LOADED);
                    }
                } else {
                    // Any non-200 code only shows the server message. The view's onResult is not
                    // called in that case.
                    ToastLogger.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getNoteDetail(App.getSystemLanguage(), getView().noteId, getView().userId, getView().isFavorite, getView().typeId, getView().isFollow, subscriber);
    }

    /**
     * Follows or unfollows the author named by the view's memberId. The loading dialog is hidden in both onNext
     * and onError.
     */
    public void followMember() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    // Success needs both code 200 and a true status. A 200 reply with status false
                    // is toasted like any other failure.
                    if (result.status) {
                        // A successful follow reaches the view as CODE_VIDEO_LIKED.
                        getView().onResult(result.message, CODE_VIDEO_LIKED);
                    } else {
                        ToastLogger.show(result.message);
                    }
                } else {
                    ToastLogger.show(result.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // The member to follow is the view's memberId, which must be set before this call.
        ApiRequests.getInstance().followMember(App.getSystemLanguage(), getView().memberId, subscriber);
    }

    /**
     * Sends a support request for noteId without a loading dialog.
     */
    public void supportNote() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // This handler calls super.onNext first, which the load, follow, delete and shield
                // handlers do not.
                super.onNext(o);
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful support reaches the view as CODE_VIDEO_COLLECTED.
                        getView().onResult(result.message, CODE_VIDEO_COLLECTED);
                    } else {
                        ToastLogger.show(result.message);
                    }
                } else {
                    ToastLogger.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), getView().noteId, subscriber);
    }

    /**
     * Favorites noteId without a loading dialog. Success needs code 200 and a true status.
     */
    public void favoriteNote() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful favorite reaches the view as CODE_VIDEO_COMMENTED.
                        getView().onResult(result.message, CODE_VIDEO_COMMENTED);
                    } else {
                        ToastLogger.show(result.message);
                    }
                } else {
                    ToastLogger.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().favoriteNote(App.getSystemLanguage(), getView().noteId, subscriber);
    }

    /**
     * Posts the view's commentText on noteId. The text is read when this method runs, so it must
     * be filled in first.
     */
    public void sendComment() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful comment reaches the view as CODE_VIDEO_COLLECT_CANCELLED.
                        getView().onResult(result.message, CODE_VIDEO_COLLECT_CANCELLED);
                    } else {
                        ToastLogger.show(result.message);
                    }
                } else {
                    ToastLogger.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().publishNoteComment(App.getSystemLanguage(), getView().noteId, getView().commentText, subscriber);
    }

    /**
     * Deletes the view's note (deleteNote goes to deleteMyNote). Any 200 is success and the status flag is not checked. Failures are shown
     * with a "!" added.
     */
    public void deleteNote() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    // A successful delete reaches the view as CODE_VIDEO_SHARED.
                    getView().onResult(result.message, CODE_VIDEO_SHARED);
                } else {
                    ToastLogger.show(result.message + "!");
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // noteId + "" sends the id as text.
        ApiRequests.getInstance().deleteNote(App.getSystemLanguage(), getView().noteId + "", subscriber);
    }

    /**
     * Shields the member whose id is passed in.
     */
    public void shieldMember(int id) {
        // The member comes from the argument rather than a view field, so the caller chooses whom
        // to shield.
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful shield reaches the view as CODE_VIDEO_DELETED. A 200 reply
                        // with status false is only toasted.
                        getView().onResult(result.message, CODE_VIDEO_DELETED);
                    } else {
                        ToastLogger.show(result.message);
                    }
                } else {
                    ToastLogger.show(result.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().shieldMember(App.getSystemLanguage(), id, subscriber);
    }

}
