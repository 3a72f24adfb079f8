/*
 * Runs the network calls for the video detail screen. Each method reads videoId, videoType, page
 * or commentContent from the attached VideoDetailActivity, sends one ApiRequests call and handles
 * the reply in an ErrorSubscriber. The String-result calls treat code 200 with status true as
 * success and surface result.message otherwise. loadComments is the stateful part: it keeps the
 * view's comments list, adapter, hasMore flag and refresh layout in step, replacing on refresh and
 * appending on load-more. None of these methods shows a loading dialog.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.CommentsBean;
import com.belvalin.dongxingport.ui.activity.VideoDetailActivity;

import java.util.List;

public class VideoDetailPresenter extends BasePresenter<VideoDetailActivity> {

    /**
     * These numbers repeat values used in LoginPresenter, so a code identifies a request only
     * within this view.
     */
    public static final int CODE_SUBMIT = 101;
    public static final int CODE_COLLECT = 102;

    public static final int CODE_COMMENTS = 103;
    public static final int CODE_REPLY = 104;

    /**
     * Records a click on the video. Success is silent, so only a non-200 code or a 200 with status
     * false produces a toast.
     */
    public void reportVideo() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                // super.onNext runs before the checks, so ErrorSubscriber sees every reply,
                // accepted or not.
                super.onNext(result);
                if (result.code == 200) {
                    if (!result.status) {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().recordVideoClick(App.getSystemLanguage(), getView().videoId, subscriber);
    }

    /**
     * An accepted reply passes result.message with CODE_COLLECT. Rejected replies are toasted and
     * never reach the view.
     */
    public void collectVideo() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onRequestSuccess(result.message, CODE_COLLECT);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The request goes through supportInformation, but the view is told CODE_COLLECT. Callers that
        // match on the code depend on that pairing.
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().videoId, subscriber);
    }

    /**
     * Publishes the view's commentContent for this video and reports an accepted reply with
     * CODE_REPLY. videoId is converted to a String here, while the other calls pass it as it is.
     */
    public void submitRating() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onRequestSuccess(result.message, CODE_REPLY);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().publishInformationComment(App.getSystemLanguage(), getView().videoId + ""
                , getView().videoType, getView().commentContent, subscriber);
    }

    /**
     * Fetches the comments page given by the view's page field, which this method reads but never
     * changes. Example: a refresh returning 10 comments clears the list and holds 10, sets hasMore
     * to true, calls onCommentsLoaded and ends with setNoMoreData(false). A load-more returning 0
     * leaves the list as it was, sets hasMore to false and ends with setNoMoreData(true).
     */
    public void loadComments(final boolean refresh) {
        ErrorSubscriber<BaseSingleResult<CommentsBean>> subscriber = new ErrorSubscriber<BaseSingleResult<CommentsBean>>() {
            @Override
            public void onNext(BaseSingleResult<CommentsBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (null == result.data) {
                        ToastUtil.show(result.message);
                        // With null data the message is both toasted and sent as a CODE_COMMENTS
                        // success. hasMore and setNoMoreData are left untouched on this path.
                        getView().onRequestSuccess(result.message, CODE_COMMENTS);
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<CommentsBean.CommentsBean1> data = result.data.data;
                        // A refresh replaces the whole list with this page, and paging appends to
                        // it. The adapter methods setData and addMoreData follow the same split.
                        if (refresh) {
                            getView().comments.clear();
                            // The comments list and the adapter receive the same page, so the list
                            // the view holds matches what is shown.
                            getView().comments.addAll(data);
                            getView().adapter.setData(data);

                            // An empty page sets hasMore to false. The setNoMoreData call below then receives
                            // true, meaning there is nothing more to load.
                            if (ToastUtil.isEmpty(data)) {
                                // An empty refresh reports CODE_COMMENTS instead of
                                // onCommentsLoaded. An empty load-more page sends neither.
                                getView().onRequestSuccess(result.message, CODE_COMMENTS);
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().onCommentsLoaded();
                            }
                        } else {
                            getView().comments.addAll(data);
                            getView().adapter.addMoreData(data);
                            if (ToastUtil.isEmpty(data)) {
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().onCommentsLoaded();
                            }
                        }
                        // These calls run on both the refresh and append paths, after hasMore has
                        // been updated, so setNoMoreData receives the final value.
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 code keeps the current list and hasMore. Both finish calls stop
                    // whichever of refresh or load-more was running.
                    ToastUtil.show(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error is handled like a non-200 code: both indicators stop and the
                // list and hasMore stay as they were.
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
            }
        };
        ApiRequests.getInstance().getInformationComments(App.getSystemLanguage(), getView().page, getView().videoId
                , getView().videoType, subscriber);
    }

    /**
     * Sends videoType and videoId to trackInformation, and an accepted reply reports nothing.
     * Unlike the other handlers, this one skips super.onNext and uses the view's showMessage for a
     * 200 with status false.
     */
    public void deleteComment() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if (!result.status) {
                        getView().showMessage(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().videoType, getView().videoId, subscriber);
    }

}
