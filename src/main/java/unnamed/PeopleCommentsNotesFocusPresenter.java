/*
 * Drives a screen about another member: it pages through that member's notes, loads their profile,
 * and sends like, follow and shield requests. Every request reads its ids (userId, noteId, page)
 * from the activity at call time. It gives the network layer an ErrorSubscriber whose callbacks
 * write results back into the activity's dataList, adapter, hasMore flag and refresh view. Page
 * loading and the three action requests show a progress dialog first and call hideLoading in both
 * handleResult and onError, while loadUserInfo shows none. Successful actions reach the activity
 * through showResult, with a request code that tells them apart.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.PeopleCommentsNotesFocusActivity;

import java.util.List;

public class PeopleCommentsNotesFocusPresenter extends BasePresenter<PeopleCommentsNotesFocusActivity> {
    /**
     * Handed to showUserInfo with the loaded profile. Because it is a mutable static, any
     * assignment to it changes the code that every later loadUserInfo call passes.
     */
    public static int REQUEST_CODE_USER_INFO = 100;
    public static final int REQUEST_CODE_FOCUS_ADD = 101;
    public static final int REQUEST_CODE_FOCUS_REMOVE = 102;
    public static final int REQUEST_CODE_FOCUS_UPDATE = 103;

    /**
     * Loads page getView().page of userId's notes, which is read but never changed here. isRefresh
     * true replaces dataList and the adapter's data, and false appends. An empty page sets hasMore
     * false and ends load-more, and a non-empty one sets it true.
     */
    public void loadNotes(boolean isRefresh) {
        // Dismissed by hideLoading at the end of handleResult, whatever the response code, and
        // again in onError.
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<PeopleMomentsFocusBean>) object);
            }

            public void handleResult(BaseSingleResult<PeopleMomentsFocusBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 with no data leaves the rows and hasMore untouched. Unlike the other
                    // paths, it does not call setNoMoreData. The empty view appears only if no
                    // rows exist yet.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().dataList.size() == 0)
                            getView().showEmptyView();
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> dataList = result.data.data;
                        // Each item goes through computeFocusItemSize with the activity before it
                        // reaches dataList or the adapter, so whatever that call sets on an item
                        // is in place before the item is shown.
                        for (int i = 0; i < dataList.size(); i++) {
                            ScreenUtil.computeFocusItemSize(getView(), dataList.get(i));
                        }

                        if (isRefresh) {
                            getView().dataList.clear();
                            getView().dataList.addAll(dataList);
                            getView().adapter.setData(dataList);
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().hasMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showLoadMore();
                            }
                        } else {
                            getView().dataList.addAll(dataList);
                            getView().adapter.addMoreData(dataList);
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().hasMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showLoadMore();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        // Applied after both branches so the final state follows hasMore: a page
                        // of 20 notes ends with setNoMoreData(false), and an empty page ends with
                        // setNoMoreData(true).
                        getView().getRefreshView().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                // On failure hasMore keeps its previous value, so the refresh view returns to the
                // paging state set by the last successful page.
                getView().getRefreshView().setNoMoreData(!getView().hasMore);
            }
        };
        ApiRequests.getInstance().getOthersNotes(App.getSystemLanguage(), getView().page, getView().userId, subscriber);
    }

    /**
     * Fetches userId's profile without a progress dialog and passes it to showUserInfo. A 200 with
     * null data and any other code both end in a toast of the server message.
     */
    public void loadUserInfo() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<UserInfo>) object);
            }

            public void handleResult(BaseSingleResult<UserInfo> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                    } else {
                        getView().showUserInfo(result.data, REQUEST_CODE_USER_INFO);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getOthersInfo(App.getSystemLanguage(), getView().userId, subscriber);
    }

    /**
     * Likes or unlikes the note noteId (supportNote goes to noteSupport) and reports success with
     * REQUEST_CODE_FOCUS_ADD.
     */
    public void toggleSupport() {
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<String>) object);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if(result.status){
                        // The message is passed on as an Object, and showResult can tell this
                        // result apart from the follow and shield results only by the request
                        // code.
                        getView().showResult((Object) result.message, REQUEST_CODE_FOCUS_ADD);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }else{
                    ToastUtil.showToast(result.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // This request is keyed by the view's noteId, while toggleFollow and shieldUser send
        // userId.
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), getView().noteId, subscriber);
    }

    /**
     * Calls followMember with userId rather than a note id and reports with REQUEST_CODE_FOCUS_REMOVE.
     */
    public void toggleFollow() {
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<String>) object);
            }

            // Unlike the other handlers, this one skips super.onNext, so any base-class handling
            // for a received result does not run here; the same holds in shieldUser.
            public void handleResult(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if(result.status){
                        getView().showResult((Object) result.message, REQUEST_CODE_FOCUS_REMOVE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }else{
                    ToastUtil.showToast(result.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().followMember(App.getSystemLanguage(), getView().userId, subscriber);
    }

    /**
     * Shields the member userId (shieldMember goes to noteShield) and reports with REQUEST_CODE_FOCUS_UPDATE; the progress dialog
     * is hidden on every path.
     */
    public void shieldUser() {
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<String>) object);
            }

            public void handleResult(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if(result.status){
                        getView().showResult((Object) result.message, REQUEST_CODE_FOCUS_UPDATE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }else{
                    ToastUtil.showToast(result.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // The progress dialog shown above stays up until this request answers or fails.
        ApiRequests.getInstance().shieldMember(App.getSystemLanguage(), getView().userId, subscriber);
    }
}
