/*
 * Fetches one page of comments on the view's note and merges it into the view's comment list and
 * adapter, and also posts a new comment on that note. Each request reads its inputs (noteId,
 * pageNumber, commentText) from the view when it is called. It hands the network call an
 * ErrorSubscriber whose callbacks write back into the view's list, adapter, loadMoreEnabled flag
 * and refresh view. The view owns paging, since pageNumber is only read here.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NoteMomentsBean;
import com.belvalin.dongxingport.ui.fragment.NotesImageCommentsDialogFragment;

import java.util.List;

public class NotesImageCommentsPresenter extends BasePresenter<NotesImageCommentsDialogFragment> {

    /**
     * Passed to showResult when a comment is posted. The value 100 also appears as a request code
     * in other presenters, so it only identifies the result within this view.
     */
    public static final int REQUEST_CODE_NOTE_IMAGE_COMMENTS = 100;

    /**
     * isRefresh true clears commentList and calls adapter.setData, and false appends with
     * addMoreData. Either way the page size decides paging: 10 comments set loadMoreEnabled true
     * and end with setNoMoreData(false), while 0 comments set it false and end with
     * setNoMoreData(true).
     */
    public void loadComments(boolean isRefresh) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                // The cast checks only BaseSingleResult at runtime because the type argument is
                // erased, so a body of another shape fails later, where its fields are read.
                handleResult((BaseSingleResult<NoteMomentsBean>) object);
            }

            public void handleResult(BaseSingleResult<NoteMomentsBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 with no data body keeps the current rows. The empty view is shown only
                    // when nothing has been loaded yet, so an empty later page does not blank a
                    // filled list.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().commentList.size() == 0)
                            getView().showEmptyView();
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<NoteMomentsBean.NoteMomentsBean1> dataList = result.data.data;
                        if (isRefresh) {
                            getView().commentList.clear();
                            getView().commentList.addAll(dataList);
                            getView().adapter.setData(dataList);
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().loadMoreEnabled = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().loadMoreEnabled = true;
                                getView().showLoadMore();
                            }
                        } else {
                            getView().commentList.addAll(dataList);
                            getView().adapter.addMoreData(dataList);
                            if (ToastUtil.isEmpty(dataList)) {
                                getView().loadMoreEnabled = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().loadMoreEnabled = true;
                                getView().showLoadMore();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        // Runs after finishLoadMoreWithNoMoreData above, so the refresh view's
                        // final no-more-data state always matches loadMoreEnabled.
                        getView().getRefreshView().setNoMoreData(!getView().loadMoreEnabled);
                    }
                } else {
                    // A non-200 code shows the message and finishes the refresh view; list and
                    // adapter keep their state.
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
            }

            // The base handling runs on failure, then the refresh view is reset.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
            }
        };
        // The callbacks call getView() when the response arrives, so they act on the view attached
        // at that time, not on one captured here.
        ApiRequests.getInstance().getNoteComments(App.getSystemLanguage(), getView().noteId, getView().pageNumber, subscriber);
    }

    /**
     * Posts the view's commentText on noteId without a progress dialog. Only a 200 with status
     * true reaches showResult with the server message, and every other response becomes a toast.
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
                        getView().showResult((Object) result.message, REQUEST_CODE_NOTE_IMAGE_COMMENTS);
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
        ApiRequests.getInstance().publishNoteComment(App.getSystemLanguage(), getView().noteId, getView().commentText, subscriber);
    }
}
