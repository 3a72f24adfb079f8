/*
 * Drives a DefaultFragment's news feed: a slide carousel, a paged news list and several per-item
 * actions. Each is sent through ApiRequests in the system language, with an ErrorSubscriber whose
 * handleResult runs on the reply. The presenter keeps no state of its own. It reads urlId,
 * pageNum, currentVideoId and tabIndex from the fragment when a request starts, and writes results
 * back into the fragment's newsList, newsAdapter, hasMore flag and refresh layout. Callers must
 * set those fragment fields before calling a load or action method. Results reach the view through
 * onDataLoaded with one of the CODE_ constants.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.ui.fragment.DefaultFragment;

import java.util.List;

public class DefaultPresenter extends BasePresenter<DefaultFragment> {

    /**
     * CODE_HAS_MORE is reported only after a refresh that returns rows; CODE_NO_MORE is reported
     * after any empty page, refresh or load-more.
     */
    public static final int CODE_HAS_MORE = 100;
    public static final int CODE_NO_MORE = 101;
    /**
     * removeItem reports CODE_ACTION_SUCCESS and reportItem reports CODE_DELETE_SUCCESS, each with
     * the server's message as payload.
     */
    public static final int CODE_ACTION_SUCCESS = 104;
    public static final int CODE_DELETE_SUCCESS = 105;
    /**
     * Every branch of loadWheels reports CODE_EMPTY.
     */
    public static final int CODE_EMPTY = 106;
    public static final int CODE_ERROR = 106;

    /**
     * 获取热点轮播图
     */
    public void loadWheels() {
        ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>> subscriber = new ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsWheelsBean>> listBaseSingleResult) {
                handleResult(listBaseSingleResult);
            }

            // Every outcome reports CODE_EMPTY. When data is present the slide list is the
            // payload; otherwise it is an empty string, both for a null list and for a non-200
            // code. No toast is shown on failure.
            public void handleResult(BaseSingleResult<List<NewsWheelsBean>> tBaseSingleResult) {
                if (tBaseSingleResult.code == 200) {
                    if (tBaseSingleResult.data == null) {
                        getView().onDataLoaded("", CODE_EMPTY);
                    } else {
                        getView().onDataLoaded(tBaseSingleResult.data, CODE_EMPTY);
                    }
                } else {
                    getView().onDataLoaded("", CODE_EMPTY);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The carousel is keyed by the fragment's urlId, so it must be set before this is called.
        ApiRequests.getInstance().getChannelSlides(App.getSystemLanguage(), getView().urlId, subscriber);
    }

    /**
     * 获取热点列表
     */
    public void loadNews(boolean isRefresh) {
        ErrorSubscriber<BaseSingleResult<List<NewsBean>>> subscriber = new ErrorSubscriber<BaseSingleResult<List<NewsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsBean>> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            // super.onNext runs first, before the view is touched. After that there are three
            // paths: a 200 with null data toasts and stops the refresh animations, a 200 with data
            // merges rows into newsList, and any other code toasts and stops the animations.
            public void handleResult(BaseSingleResult<List<NewsBean>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                if (listBaseSingleResult.code == 200) {
                    if (listBaseSingleResult.data == null) {
                        ToastUtil.showToast(listBaseSingleResult.message);
                        // The empty view appears only when nothing is listed yet, so a failed
                        // later page keeps the rows already shown.
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<NewsBean> newsBeans = listBaseSingleResult.data;
                        // Before rows reach the adapter, each essay that is not a picture gets
                        // picUrl built from cover_img. Picture essays and rows without an essay
                        // keep whatever picUrl they already had.
                        for (int i = 0; i < newsBeans.size(); i++) {
                            if (newsBeans.get(i).essay != null && newsBeans.get(i).essay.type != InfoConstants.InfoType.PICTURE) {
                                String[] pic = null;
                                // cover_img is read as a bracketed, comma-joined string: the first
                                // and last characters are dropped and the rest is split on commas.
                                // So "[a,b]" yields {"a","b"}, while a space after a comma stays,
                                // as in " b". Empty or "null" text leaves picUrl null.
                                if (newsBeans.get(i).essay.cover_img.toString() != null && !newsBeans.get(i).essay.cover_img.toString().equals("") && !newsBeans.get(i).essay.cover_img.toString().equals("null")) {
                                    pic = newsBeans.get(i).essay.cover_img.toString().substring(1, newsBeans.get(i).essay.cover_img.toString().length() - 1).split(",");
                                }
                                newsBeans.get(i).picUrl = pic;
                            }
                        }
                        // A refresh replaces the whole list and redraws it with
                        // notifyDataSetChanged. An empty refresh reports CODE_NO_MORE; a non-empty
                        // one reports CODE_HAS_MORE.
                        if (isRefresh) {
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyDataSetChanged();

                            if (ToastUtil.isEmpty(newsBeans)) { // nodata
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                                getView().onDataLoaded("", CODE_NO_MORE);
                            } else {
                                getView().hasMore = true;
                                getView().onHasMore();
                                getView().onDataLoaded("", CODE_HAS_MORE);
                            }
                        } else {
                            // On a load-more with pageNum 1, the old rows are dropped first, so a
                            // first page never appends to stale rows.
                            if (getView().pageNum == 1) {
                                getView().newsList.clear();
                                getView().newsAdapter.notifyDataSetChanged();
                            }
                            getView().newsList.addAll(newsBeans);
                            // Passes the index of the first appended row and the row count: with
                            // 10 rows before and 5 new, newsList.size() is 15 and the index is 10.
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - newsBeans.size(), newsBeans.size());
                            // An empty page marks the end of the feed. Unlike a refresh, a
                            // non-empty appended page reports no code through onDataLoaded.
                            if (ToastUtil.isEmpty(newsBeans)) { // nodata
                                getView().hasMore = false;
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();
                                getView().onDataLoaded("", CODE_NO_MORE);
                            } else {
                                getView().hasMore = true;
                                getView().onHasMore();
                            }
                        }

                        // Both animations are stopped whichever mode ran, and setNoMoreData
                        // mirrors hasMore so the layout's load-more state matches the flag just
                        // set.
                        getView().getRefreshLayout().finishRefresh();// finish refresh
                        getView().getRefreshLayout().finishLoadMore(); // finish loadmore
                        getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(listBaseSingleResult.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request stops both animations but leaves hasMore as it was, so the
                // no-more-data state is reapplied unchanged.
                super.onError(e);
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
                getView().getRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };
        // The page is sent as text built from pageNum. This presenter never changes pageNum, so
        // the caller advances it between calls.
        ApiRequests.getInstance().getNewsList(App.getSystemLanguage(), getView().urlId, getView().pageNum + "", subscriber);
    }

    /**
     * Records a click on the fragment's currentVideoId. Only a failure reply reaches the user, as
     * a toast; success reports nothing to the view.
     */
    public void updateStatus() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> s) {
                super.onNext(s);
                if (s.code == 200) {
                    if (!s.status) ToastUtil.showToast(s.message);
                } else {
                    ToastUtil.showToast(s.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().recordVideoClick(App.getSystemLanguage(), getView().currentVideoId, subscriber);
    }


    /**
     * Sends tabIndex and currentVideoId to trackInformation. A 200 reply with status false goes to
     * the view's showMessage, a non-200 code goes to a toast, and success is silent.
     */
    public void fetchInfo() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> s) {
                if (s.code == 200) {
                    if (!s.status) {
                        getView().showMessage(s.message);
                    }
                } else {
                    ToastUtil.showToast(s.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().tabIndex, getView().currentVideoId, subscriber);
    }

    /**
     * Calls supportInformation for currentVideoId. When code is 200 and status is true, it hands
     * the server message to the view with CODE_ACTION_SUCCESS.
     */
    public void removeItem() {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> stringBaseSingleResult) {
                super.onNext(stringBaseSingleResult);
                if (stringBaseSingleResult.code == 200) {
                    if (stringBaseSingleResult.status) {
                        getView().onDataLoaded(stringBaseSingleResult.message, CODE_ACTION_SUCCESS);
                    } else {
                        ToastUtil.showToast(stringBaseSingleResult.message);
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
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().currentVideoId, subscriber);
    }

    /**
     * Unlike the other actions, the target id comes from the caller rather than the fragment.
     * Success reports CODE_DELETE_SUCCESS with the server message.
     */
    public void reportItem(String id) {
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            public void handleResult(BaseSingleResult<String> stringBaseSingleResult) {
                super.onNext(stringBaseSingleResult);
                if (stringBaseSingleResult.code == 200) {
                    if (stringBaseSingleResult.status) {
                        getView().onDataLoaded(stringBaseSingleResult.message, CODE_DELETE_SUCCESS);
                    } else {
                        ToastUtil.showToast(stringBaseSingleResult.message);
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
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(), id, subscriber);
    }
}
