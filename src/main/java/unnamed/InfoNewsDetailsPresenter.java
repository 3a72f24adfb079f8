/*
 * Backs the article detail screen: it loads the article and its paged comments and sends like,
 * follow, comment and report requests through ApiRequests in the system language. Parameters are
 * read from the InfoNewsDetailsActivity when a call starts (articleId, originId, commentMode,
 * commentText, page). Results return through onDataLoaded with a CODE_ constant, or by writing
 * into the activity's commentList, commentsAdapter, hasMore, isLoading and refresh layout.
 * loadDetails, collectArticle and postComment show a loading indicator and hide it on every reply
 * or error. likeArticle, loadComments and reportArticle show none.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.CommentsBean;
import com.belvalin.dongxingport.model.bean.NewsDetailsBean;
import com.belvalin.dongxingport.ui.activity.InfoNewsDetailsActivity;

import java.util.List;

public class InfoNewsDetailsPresenter extends BasePresenter<InfoNewsDetailsActivity> {

    /**
     * CODE_DETAIL carries the NewsDetailsBean; CODE_DETAIL_ERROR carries the server message when a
     * 200 reply has no data.
     */
    public static final int CODE_DETAIL = 100;
    public static final int CODE_DETAIL_ERROR = 101;
    /**
     * These action codes each carry the server's message as payload. CODE_COMMENT_EMPTY is
     * reported from several points in loadComments.
     */
    public static final int CODE_FAVORITE = 102;
    public static final int CODE_LIKE = 103;
    public static final int CODE_COMMENT_EMPTY = 104;
    public static final int CODE_COMMENT_POSTED = 105;

    /**
     * 获取文章详情
     */
    public void loadDetails() {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<NewsDetailsBean>> subscriber = new ErrorSubscriber<BaseSingleResult<NewsDetailsBean>>() {
            @Override
            public void onNext(BaseSingleResult<NewsDetailsBean> newsDetailsBeanBaseSingleResult) {
                handleResult(newsDetailsBeanBaseSingleResult);
            }

            // A non-200 code only toasts, so the view gets no onDataLoaded call and only
            // hideLoading reaches it.
            public void handleResult(BaseSingleResult<NewsDetailsBean> tBaseSingleResult) {
                if (tBaseSingleResult.code == 200) {
                    if (tBaseSingleResult.data == null) {
                        getView().onDataLoaded(tBaseSingleResult.message, CODE_DETAIL_ERROR);
                    } else {
                        getView().onDataLoaded(tBaseSingleResult.data, CODE_DETAIL);
                    }
                } else {
                    ToastUtil.showToast(tBaseSingleResult.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().getNewsDetail(App.getSystemLanguage(), getView().articleId, subscriber);
    }

    /**
     * Shows the loading indicator and reports CODE_FAVORITE when code is 200 and status is true;
     * any other reply toasts its message. The indicator is hidden on every path.
     */
    public void collectArticle() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> tBaseSingleResult) {
                if (tBaseSingleResult.code == 200) {
                    if (tBaseSingleResult.status) {
                        getView().onDataLoaded(tBaseSingleResult.message, CODE_FAVORITE);
                    } else {
                        ToastUtil.showToast(tBaseSingleResult.message);
                    }
                } else {
                    ToastUtil.showToast(tBaseSingleResult.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // The request is keyed by the article's origin (the source to follow), not by articleId.
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(), getView().originId, subscriber);
    }


    /**
     * Runs without a loading indicator and calls super.onNext before handling. Success reports
     * CODE_LIKE for articleId.
     */
    public void likeArticle() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> tBaseSingleResult) {
                super.onNext(tBaseSingleResult);
                if (tBaseSingleResult.code == 200) {
                    if (tBaseSingleResult.status) {
                        getView().onDataLoaded(tBaseSingleResult.message, CODE_LIKE);
                    } else {
                        ToastUtil.showToast(tBaseSingleResult.message);
                    }
                } else {
                    ToastUtil.showToast(tBaseSingleResult.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().articleId, subscriber);
    }


    /**
     * Failures here toast through the overload that also takes the activity, unlike the rest of
     * this class. The indicator is hidden after either branch and on error.
     */
    public void postComment() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> tBaseSingleResult) {
                super.onNext(tBaseSingleResult);
                if (tBaseSingleResult.code == 200) {
                    if (tBaseSingleResult.status) {
                        getView().onDataLoaded(tBaseSingleResult.message, CODE_COMMENT_POSTED);
                    } else {
                        ToastUtil.showToast(getView(), tBaseSingleResult.message);
                    }
                } else {
                    ToastUtil.showToast(getView(), tBaseSingleResult.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // commentText is read from the activity at call time, so it must hold the text before
        // this is called.
        ApiRequests.getInstance().publishInformationComment(App.getSystemLanguage(), getView().articleId, getView().commentMode, getView().commentText, subscriber);
    }


    /**
     * 获取评论列表
     */
    public void loadComments(boolean isRefresh) {
        ErrorSubscriber<BaseSingleResult<CommentsBean>> subscriber = new ErrorSubscriber<BaseSingleResult<CommentsBean>>() {
            @Override
            public void onNext(BaseSingleResult<CommentsBean> commentsBeanBaseSingleResult) {
                handleResult(commentsBeanBaseSingleResult);
            }

            // Comment pages are merged into commentList and pushed to commentsAdapter: a refresh
            // replaces the list, a load-more appends.
            public void handleResult(BaseSingleResult<CommentsBean> newsCommentBeanBaseSingleResult) {
                super.onNext(newsCommentBeanBaseSingleResult);
                // isLoading is cleared before any branch runs, and onError clears it too, so the
                // flag returns to false on every outcome.
                getView().isLoading = false;
                if (newsCommentBeanBaseSingleResult.code == 200) {

                    // A 200 reply without data reports CODE_COMMENT_EMPTY and shows the empty view
                    // only when no comments are listed.
                    if (newsCommentBeanBaseSingleResult.data == null) {
                        ToastUtil.showToast(newsCommentBeanBaseSingleResult.message);
                        getView().onDataLoaded(newsCommentBeanBaseSingleResult.message, CODE_COMMENT_EMPTY);
                        if (getView().commentList.size() == 0) {
                            getView().showEmptyView();
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        // The comment rows sit one level down, in data.data of the CommentsBean.
                        List<CommentsBean.CommentsBean1> newsCommentBeans = newsCommentBeanBaseSingleResult.data.data;
                        // A refresh replaces both commentList and the adapter's data. An empty
                        // refresh reports CODE_COMMENT_EMPTY and marks the end of the list.
                        if (isRefresh) {
                            getView().commentList.clear();
                            getView().commentList.addAll(newsCommentBeans);
                            getView().commentsAdapter.setData(newsCommentBeans);
                            if (ToastUtil.isEmpty(newsCommentBeans)) { // nodata
                                getView().onDataLoaded(newsCommentBeanBaseSingleResult.message, CODE_COMMENT_EMPTY);
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().onHasMore();
                            }
                        } else {
                            // A load-more appends to both commentList and the adapter. An empty
                            // page reports CODE_COMMENT_EMPTY only when page is 1, meaning no
                            // comments came back at all; on later pages it only ends the list.
                            getView().commentList.addAll(newsCommentBeans);
                            getView().commentsAdapter.addMoreData(newsCommentBeans);
                            if (ToastUtil.isEmpty(newsCommentBeans)) {
                                if (getView().page == 1) {
                                    getView().onDataLoaded(newsCommentBeanBaseSingleResult.message, CODE_COMMENT_EMPTY);
                                }
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().onHasMore();
                            }
                        }
                        getView().getRefreshLayout().finishRefresh();// finish refresh
                        getView().getRefreshLayout().finishLoadMore(); // finish loadmore
                        // setNoMoreData follows hasMore, so the footer state matches the flag
                        // chosen in whichever branch ran.
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(newsCommentBeanBaseSingleResult.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request leaves hasMore and the list untouched and only stops the
                // animations.
                getView().isLoading = false;
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
            }
        };
        // The page number comes from the activity; this presenter does not advance it.
        ApiRequests.getInstance().getInformationComments(App.getSystemLanguage(), getView().page, getView().articleId, getView().commentMode, subscriber);
    }

    /**
     * Sends commentMode and articleId to trackInformation. Only a failure reply is shown: through
     * showMessage when status is false, and as a toast for other codes.
     */
    public void reportArticle() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> stringBaseSingleResult) {
                if (stringBaseSingleResult.code == 200) {
                    if (!stringBaseSingleResult.status) {
                        getView().showMessage(stringBaseSingleResult.message);
                    }
                } else {
                    ToastUtil.showToast(stringBaseSingleResult.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Argument order matches fetchInfo in DefaultPresenter, with commentMode in the slot that
        // tabIndex fills there.
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().commentMode, getView().articleId, subscriber);
    }
}
