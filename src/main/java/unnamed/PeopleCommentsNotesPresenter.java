/*
 * Pages through the current user's own notes for a fragment, keeps a copy of the first page in a
 * named cache through presenter3, and also sends a note request and loads a member's profile. Each
 * request reads its inputs (pageNumber, noteId, userId) from the fragment when called. Its
 * ErrorSubscriber writes results back into the fragment's noteList, adapter, loadMoreEnabled flag
 * and refresh view. In loadNotes the refresh view is finished and the dialog hidden at the end of
 * handleResult, so non-200 and missing-data responses also leave the view idle.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.fragment.PeopleCommentsNotesFragment;

import java.util.ArrayList;
import java.util.List;

public class PeopleCommentsNotesPresenter extends BasePresenter<PeopleCommentsNotesFragment> {

    public static final int REQUEST_CODE_NOTE_LIST = 100;
    public static final int REQUEST_CODE_NOTE_DETAIL = 101;

    /**
     * isRefresh true replaces noteList and the adapter data, and false appends. The exception is
     * pageNumber 1, which first empties both, so a non-refresh load of page 1 also starts the list
     * over.
     */
    public void loadNotes(boolean isRefresh) {
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<PeopleCommentsNotesBean>) object);
            }

            public void handleResult(BaseSingleResult<PeopleCommentsNotesBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().noteList.size() == 0)
                            getView().showEmptyView();
                    } else {
                        List<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> dataList = result.data.data;
                        for (int i = 0; i < dataList.size(); i++) {
                            // Passes the fragment's host activity, from getActivity(), to
                            // computeCommentItemSize for each item before it is listed.
                            ScreenUtil.computeCommentItemSize(getView().getActivity(), dataList.get(i));
                        }

                        if (isRefresh) {
                            getView().noteList.clear();
                            getView().noteList.addAll(dataList);
                            getView().adapter.setData(dataList);
                            // An empty refreshed page leaves the cache holding the previous list,
                            // because only a non-empty refresh rewrites it.
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().loadMoreEnabled = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().loadMoreEnabled = true;
                                getView().showLoadMore();
                                // The raw (ArrayList) cast compiles for any List, but it throws
                                // ClassCastException at runtime unless the parsed list really is
                                // an ArrayList.
                                getView().presenter3.removeCache("people_comments_my_notes_list");
                                getView().presenter3.putCache("people_comments_my_notes_list", (ArrayList) dataList);
                            }
                        } else {
                            if(getView().pageNumber == 1){
                                getView().noteList.clear();
                                // The adapter is reset to an empty list so it drops the old rows
                                // before addMoreData adds the new ones.
                                getView().adapter.setData(new ArrayList<PeopleCommentsNotesBean.PeopleCommentsNotesBean1>());
                                // Here the cache is rewritten before the emptiness check, so an
                                // empty page 1 stores an empty list, whereas an empty refresh
                                // keeps the old one.
                                getView().presenter3.removeCache("people_comments_my_notes_list");
                                getView().presenter3.putCache("people_comments_my_notes_list", (ArrayList) dataList);
                            }
                            getView().noteList.addAll(dataList);
                            getView().adapter.addMoreData(dataList);
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().loadMoreEnabled = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().loadMoreEnabled = true;
                                getView().showLoadMore();
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
                // Runs on every handleResult path. With data null, loadMoreEnabled keeps its old
                // value, so a missing body does not change the no-more-data state.
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                getView().getRefreshView().setNoMoreData(!getView().loadMoreEnabled);
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                getView().getRefreshView().setNoMoreData(!getView().loadMoreEnabled);
            }
        };
        // pageNumber is only read here, so it must already name the wanted page.
        ApiRequests.getInstance().getMyNotes(App.getSystemLanguage(), getView().pageNumber, subscriber);
    }

    /**
     * Calls supportNote for noteId and reports the message with REQUEST_CODE_NOTE_LIST; no progress
     * dialog is shown.
     */
    public void sendReply() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                handleResult((BaseSingleResult<String>) object);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if(result.status){
                        getView().showResult((Object) result.message, REQUEST_CODE_NOTE_LIST);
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
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), getView().noteId, subscriber);
    }

    /**
     * Loads userId's profile without a progress dialog and reports it to showUserInfo with
     * REQUEST_CODE_NOTE_DETAIL. Null data and non-200 codes end in a toast.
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
                        getView().showUserInfo(result.data, REQUEST_CODE_NOTE_DETAIL);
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
}
