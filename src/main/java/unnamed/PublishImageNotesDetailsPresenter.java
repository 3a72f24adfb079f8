/*
 * Loads and acts on one image note for the bound detail activity. Each public method reads the ids
 * and flags it needs from fields on the activity and builds an ErrorSubscriber. It then passes
 * that subscriber to the ApiRequests singleton, so the callbacks run only when the reply arrives.
 * The outcome goes back to the same activity through onResult with one of this class's CODE_
 * constants, or a failure becomes a toast from ToastLogger. Loading, follow, delete and shield
 * show a loading dialog first and hide it in both onNext and onError. Support, favorite and
 * comment show no dialog.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;

public class PublishImageNotesDetailsPresenter extends BasePresenter<PublishImageNotesDetailsActivity> {

    /**
     * Passed as the second argument of onResult so the activity can tell which request finished.
     * The values 100 to 107 only need to be distinct among the codes this one view receives.
     */
    public static final int CODE_DETAIL_LOADED = 100;
    public static final int CODE_DETAIL_EMPTY = 101;
    public static final int CODE_LIKED = 102;
    public static final int CODE_COLLECTED = 103;
    public static final int CODE_COLLECT_CANCELLED = 104;
    public static final int CODE_COMMENTED = 105;
    public static final int CODE_SHARED = 106;
    public static final int CODE_DELETED = 107;

    /**
     * The request takes noteId, userId, isFavorite, typeId and isFollow from the view at call
     * time, so those fields must be set before this is called.
     */
    public void loadNoteDetails() {
        // Shows a dialog with a string resource and false. Both callbacks close it again.
        getView().showLoading(getView().getString(R.string.ck), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // An unchecked cast: the reply must be a BaseSingleResult holding the details
                // bean, or a ClassCastException is thrown here.
                BaseSingleResult<PeopleMomentsNotesDetailsBean> result = (BaseSingleResult<PeopleMomentsNotesDetailsBean>) o;
                if (result.code == 200) {
                    // A 200 reply with no data is not treated as an error. The view gets the
                    // message String with CODE_DETAIL_EMPTY instead of a bean, so its onResult
                    // must check the code before casting the first argument.
                    if (result.data == null) {
                        getView().onResult(result.message, CODE_DETAIL_EMPTY);
                    } else {
                        getView().onResult(result.data, CODE_DETAIL_LOADED);
                    }
                } else {
                    ToastLogger.show(result.message);
                }
                // Reached on both the success and the toast path, so the dialog closes whatever
                // the reply code was.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Runs after the base error handling, so the dialog also closes when the request
                // itself fails.
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().getNoteDetail(App.getSystemLanguage(), getView().noteId, getView().userId, getView().isFavorite, getView().typeId, getView().isFollow, subscriber);
    }

    /**
     * Follows or unfollows the author named by the view's memberId (followMember goes to noteFollow).
     */
    public void toggleFollow() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                // Success needs both code 200 and a true status. A 200 reply with status false is
                // toasted just like any other code.
                if (result.code == 200) {
                    if (result.status) {
                        // The view learns of a successful follow through CODE_LIKED.
                        getView().onResult(result.message, CODE_LIKED);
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
        // The member is picked by memberId, not by the note's ids, so memberId must be set on the
        // view first.
        ApiRequests.getInstance().followMember(App.getSystemLanguage(), getView().memberId, subscriber);
    }

    /**
     * Sends a support request for noteId with no loading dialog, so neither callback has anything
     * to hide.
     */
    public void toggleSupport() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // Unlike the load and follow handlers, this handler calls super.onNext before
                // reading the reply.
                super.onNext(o);
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful support reaches the view as CODE_COLLECTED.
                        getView().onResult(result.message, CODE_COLLECTED);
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
     * Favorites noteId without a loading dialog. As with support, success needs code 200 and a
     * true status.
     */
    public void toggleFavorite() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful favorite reaches the view as CODE_COMMENTED.
                        getView().onResult(result.message, CODE_COMMENTED);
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
     * Posts the view's selectedItem as the comment on noteId, with no loading dialog.
     */
    public void sendComment() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful comment reaches the view as CODE_COLLECT_CANCELLED.
                        getView().onResult(result.message, CODE_COLLECT_CANCELLED);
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
        ApiRequests.getInstance().publishNoteComment(App.getSystemLanguage(), getView().noteId, getView().selectedItem, subscriber);
    }

    /**
     * Deletes the view's note (deleteNote goes to deleteMyNote). Any 200 counts as success here and the status flag is not checked.
     */
    public void deleteNote() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    // A successful delete reaches the view as CODE_SHARED.
                    getView().onResult(result.message, CODE_SHARED);
                } else {
                    // Only the failure toast in this class appends "!". For example, a message
                    // "failed" is shown as "failed!".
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
        // noteId + "" passes the id as text.
        ApiRequests.getInstance().deleteNote(App.getSystemLanguage(), getView().noteId + "", subscriber);
    }

    /**
     * Shields the member whose id is passed in (shieldMember goes to noteShield).
     */
    public void shieldMember(int id) {
        // Unlike the other methods, the target comes from the argument rather than a view field,
        // so the caller chooses the member.
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                if (result.code == 200) {
                    if (result.status) {
                        // A successful shield reaches the view as CODE_DELETED.
                        getView().onResult(result.message, CODE_DELETED);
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
