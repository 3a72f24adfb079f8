/*
 * Loads the user's saved notes page by page and sends three change requests: delete the selected
 * notes, delete all of them, and a support request for one note. Each public method builds a
 * one-shot ErrorSubscriber whose onNext casts the response to BaseSingleResult and hands it to a
 * local handleResult, then fires one ApiRequests call. The paging state (pageNumber,
 * searchKeyword, loadMore), the list and the adapter all live on the view, which this presenter
 * reads and writes directly, and every callback dereferences getView() without a check. Results
 * reach the view through onInsert with a REQ_ code, or as a toast of the server message.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.belvalin.dongxingport.ui.activity.MyCollectionActivity;

import java.util.List;

/**
 * Presenter for the collection screen. It loads pages of notes into the view's dataList and
 * adapter. It runs delete, clear and unfavorite requests and reports each success back through
 * the view's onInsert with a REQ_ code.
 */
public class MyCollectionPresenter extends BasePresenter<MyCollectionActivity> {

    /**
     * Request codes handed to the view's onInsert so it can tell which operation finished.
     * They share the 100 to 104 range with the other presenters, so they only mean something
     * within this screen.
     */
    public static final int REQ_LOAD_FIRST = 100;
    public static final int REQ_DELETE = 101;
    public static final int REQ_CLEAR = 102;
    public static final int REQ_UNFAVORITE = 103;
    public static final int REQ_LOAD_EXTRA = 104;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches one page of favorites for the pageNumber and searchKeyword the view holds when
     * called; nothing here advances pageNumber. With isRefresh true the page replaces the list,
     * otherwise it is appended.
     */
    public void loadCollections(final boolean isRefresh) {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<PeopleCommentsNotesBean> result) {
                // The base subscriber's onNext runs first with the same result, before any view
                // state changes.
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 with no data body toasts the message and stops both indicators but
                    // leaves loadMore and the load-more switch as they were; the empty view
                    // appears only if nothing was loaded before.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().dataList.size() == 0) {
                            getView().showEmptyView();//显示空
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> nPeopleCommentsNotesBean = result.data.data;
                        // Each item goes through ScreenUtil.computeCommentItemSize with the view's
                        // context before it reaches the list or the adapter.
                        for(int i = 0; i< nPeopleCommentsNotesBean.size(); i++){
                            ScreenUtil.computeCommentItemSize(getView().context, nPeopleCommentsNotesBean.get(i));
                        }
                        // dataList and the adapter are filled from the same page so the two stay
                        // in step: a refresh resets both, an append extends both.
                        if (isRefresh) {
                            getView().dataList.clear();
                            getView().dataList.addAll(nPeopleCommentsNotesBean);
                            getView().adapter.setData(nPeopleCommentsNotesBean);
                            // After a refresh the code sent to onInsert tells the view whether the
                            // first page was empty: REQ_LOAD_FIRST when it holds no items,
                            // REQ_DELETE when it holds some.
                            if (ToastUtil.isListEmpty(nPeopleCommentsNotesBean)) {
                                getView().loadMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                                getView().onInsert("",REQ_LOAD_FIRST);
                            } else {
                                getView().loadMore = true;
                                getView().showLoadMoreView();
                                getView().onInsert("",REQ_DELETE);
                            }
                        } else {
                            getView().dataList.addAll(nPeopleCommentsNotesBean);
                            getView().adapter.addMoreData(nPeopleCommentsNotesBean);
                            // An empty appended page ends paging, with loadMore false and the
                            // footer in its no-more-data state; any items turn paging back on.
                            // Appending makes no onInsert call.
                            if (ToastUtil.isListEmpty(nPeopleCommentsNotesBean)) {
                                getView().loadMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().loadMore = true;
                                getView().showLoadMoreView();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        // The switch follows loadMore from this page, so a refresh returning 0
                        // items leaves load-more disabled until a later refresh returns items.
                        getView().getRefreshView().setEnableLoadMore(getView().loadMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                // On failure loadMore keeps its previous value, so the switch is set back to what
                // the last good page left.
                getView().getRefreshView().setEnableLoadMore(getView().loadMore);
            }
        };
        ApiRequests.getInstance().getFavoriteNotes(App.getSystemLanguage(),getView().pageNumber,getView().searchKeyword,observer);
    }

    /**
     * Sends the ids the view holds in selectedIds for deletion behind a loading dialog whose text
     * comes from R.string.cy; status true is reported as REQ_CLEAR.
     */
    public void deleteCollections() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 can still carry status false; that case only toasts and tells the view
                    // nothing.
                    if (result.status) {
                        getView().onInsert(result.message,REQ_CLEAR);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
                // Together with the call in onError this closes the dialog after any answer or
                // failure.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().deleteFavorite(App.getSystemLanguage(),getView().selectedIds, observer);
    }
    /**
     * Asks the server to remove every favorite, sending no ids, behind the same loading dialog;
     * status true is reported as REQ_UNFAVORITE.
     */
    public void clearCollections() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onInsert(result.message,REQ_UNFAVORITE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                } else {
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
        ApiRequests.getInstance().deleteAllFavorites(App.getSystemLanguage(),observer);
    }


    /**
     * Sends the view's noteId to supportNote with no loading dialog; status true is reported as
     * REQ_LOAD_EXTRA, and anything else becomes a toast.
     */
    public void unfavorite() {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onInsert(result.message,REQ_LOAD_EXTRA);
                    } else {
                        ToastUtil.showToast(result.message);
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
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(),getView().noteId,observer);
    }

}
