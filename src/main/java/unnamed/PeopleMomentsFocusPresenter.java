/*
 * Feeds a fragment two lists: paged moments from followed members, requested with the fragment's
 * keyword, and the full list of followed members. Each loader reads its inputs from the fragment,
 * writes results into the fragment's lists and adapters, and saves them in dataCache under fixed
 * keys. It signals the fragment through onInsert with a request code, so the fragment's onInsert
 * must branch on that code. deleteFocusMoment sends a request for selectedNoteId and forwards the
 * server message the same way.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusMemberBean;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsFocusFragment;

import java.util.ArrayList;
import java.util.List;

public class PeopleMomentsFocusPresenter extends BasePresenter<PeopleMomentsFocusFragment> {

    /**
     * Codes 101 to 105 are the only values this presenter passes to onInsert. The payload is an
     * empty string for all of them except REQUEST_CODE_FOCUS_MOMENTS, which carries the server
     * message.
     */
    public static final int REQUEST_CODE_FOCUS_MOMENTS = 101;
    public static final int REQUEST_CODE_FOCUS_MEMBERS = 102;
    public static final int REQUEST_CODE_FOCUS_MEMBERS_EMPTY = 103;
    public static final int REQUEST_CODE_FOCUS_MOMENTS_EMPTY = 104;
    public static final int REQUEST_CODE_FOCUS_LOAD_MORE = 105;

    /**
     * Loads page pageIndex for keyword. isRefresh true replaces noteList and the notesAdapter
     * data, and false appends. A page of 15 moments sets hasNextPage true and ends with
     * setNoMoreData(false), while an empty page sets it false and ends with setNoMoreData(true).
     */
    public void loadFocusMoments(boolean isRefresh) {
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<PeopleMomentsFocusBean>) object);
            }

            public void handleResult(BaseSingleResult<PeopleMomentsFocusBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        // A 200 with no data keeps the rows and hasNextPage. The empty view
                        // appears only if nothing is listed yet.
                        if (getView().noteList.size() == 0)
                            getView().showEmptyView();
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        getView().getRefreshView().setNoMoreData(!getView().hasNextPage);
                    } else {
                        List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> dataList = result.data.data;
                        for (int i = 0; i < dataList.size(); i++) {
                            ScreenUtil.computeFocusItemSize(getView().getActivity(), dataList.get(i));
                        }

                        if (isRefresh) {
                            getView().noteList.clear();
                            getView().noteList.addAll(dataList);
                            getView().notesAdapter.setData(dataList);
                            // An empty refresh clears the moments cache and sends
                            // REQUEST_CODE_FOCUS_LOAD_MORE. A non-empty one sends
                            // REQUEST_CODE_FOCUS_MOMENTS_EMPTY before storing the page, so the
                            // fragment learns from the code whether the refreshed page was empty.
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().hasNextPage = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                                getView().dataCache.removeCache("people_comments_focus_list");
                                getView().onInsert((Object) "", REQUEST_CODE_FOCUS_LOAD_MORE);
                            } else {
                                getView().hasNextPage = true;
                                getView().showLoadMore();
                                getView().onInsert((Object) "", REQUEST_CODE_FOCUS_MOMENTS_EMPTY);
                                // A refresh rewrites the cache (an empty one clears it);
                                // appended pages are never cached.
                                getView().dataCache.removeCache("people_comments_focus_list");
                                getView().dataCache.putCache("people_comments_focus_list", (ArrayList) dataList);
                            }
                        } else {
                            // Appended pages send no onInsert signal, so the fragment hears only
                            // about refreshes.
                            getView().noteList.addAll(dataList);
                            getView().notesAdapter.addMoreData(dataList);
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().hasNextPage = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasNextPage = true;
                                getView().showLoadMore();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        getView().getRefreshView().setNoMoreData(!getView().hasNextPage);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                    getView().getRefreshView().setNoMoreData(!getView().hasNextPage);
                }
                // Runs after every handleResult branch, and onError hides the dialog on its own
                // path.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                getView().getRefreshView().setNoMoreData(!getView().hasNextPage);
            }
        };
        ApiRequests.getInstance().getNoteFollows(App.getSystemLanguage(), getView().pageIndex, getView().keyword,
                subscriber);
    }

    /**
     * Fetches all followed members in one request, with no paging and no progress dialog. A
     * non-null list, even an empty one, replaces memberList and the adapter data and is cached.
     * Null data instead sends REQUEST_CODE_FOCUS_MEMBERS_EMPTY.
     */
    public void loadFocusMembers() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<List<PeopleMomentsFocusMemberBean>>) object);
            }

            public void handleResult(BaseSingleResult<List<PeopleMomentsFocusMemberBean>> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        if (getView().memberList.size() == 0)
                            getView().showEmptyView();
                        getView().onInsert((Object) "", REQUEST_CODE_FOCUS_MEMBERS_EMPTY);
                    } else {
                        // onInsert runs before memberList is replaced, so at that moment the
                        // fragment still holds the previous members.
                        getView().onInsert((Object) "", REQUEST_CODE_FOCUS_MEMBERS);

                        List<PeopleMomentsFocusMemberBean> dataList = result.data;

                        getView().memberList.clear();
                        getView().memberList.addAll(dataList);
                        getView().memberAdapter.setData(dataList);

                        getView().dataCache.removeCache("people_comments_focus_member_list");
                        // The raw cast needs the parsed list to be an ArrayList at runtime, or it
                        // throws ClassCastException.
                        getView().dataCache.putCache("people_comments_focus_member_list", (ArrayList) dataList);
                    }
                } else {
                    // A non-200 code only shows the message. Unlike the null-data case, it sends
                    // no onInsert signal and never shows the empty view.
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getFollowedByMembers(App.getSystemLanguage(), subscriber);
    }

    /**
     * Calls supportNote for selectedNoteId and passes the server message to onInsert with
     * REQUEST_CODE_FOCUS_MOMENTS only when status is true.
     */
    public void deleteFocusMoment() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<String>) object);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if(result.status){
                        getView().onInsert((Object) result.message, REQUEST_CODE_FOCUS_MOMENTS);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }else{
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // selectedNoteId is read when the request is made, so it must already name the chosen
        // moment.
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), getView().selectedNoteId, subscriber);
    }
}
