/*
 * Drives a news fragment's carousel, paged article list and per-article actions by calling
 * ApiRequests with values read from the view (urlId, pageNo, currentVideoId, pageIndex). Each
 * method builds an anonymous ErrorSubscriber whose onNext passes the reply to a local
 * handleResult. That handler treats code 200 as success, then branches on null data or on the
 * status flag. Results reach the view through onInsert with one of the codes below; failures
 * become toasts or showMessage calls. loadNewsList also edits the view's newsList, newsAdapter,
 * dataCache, hasMore and refresh layout directly, so the view's pageNo must be set before calling
 * it.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.ui.fragment.InfoNewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsPresenter extends BasePresenter<InfoNewsFragment> {

    /**
     * message-type
     */
    public static final int WHEEL_LIST_CODE = 100;
    /**
     * These codes are the second argument to the view's onInsert, which tells the view which
     * result arrived. The values 100 and up are reused with other meanings by RadioPresenter and
     * VideoPresenter, so they are only unique within this class.
     */
    public static final int NEWS_LIST_CODE = 101;
    public static final int REFRESH_DONE_CODE = 102;
    public static final int LOAD_MORE_DONE_CODE = 103;
    public static final int ACTION_OK_CODE = 104;
    public static final int SHARE_OK_CODE = 105;
    public static final int EMPTY_CODE = 106;

    //滚动条
    public void loadWheels() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsWheelsBean>> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<List<NewsWheelsBean>> result) {
                // A null data field and a non-200 code both send EMPTY_CODE with an empty string.
                // The view therefore gets one signal for "no slides", whatever the cause.
                if (result.code == 200) {
                    if (result.data == null) {
                        getView().onInsert("", EMPTY_CODE);
                    } else {
                        getView().onInsert(result.data, WHEEL_LIST_CODE);
                    }
                } else {
                    getView().onInsert("", EMPTY_CODE);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        // Slides are keyed by the system language and the view's urlId.
        ApiRequests.getInstance().getChannelSlides(App.getSystemLanguage(), getView().urlId, errorSubscriber);
    }

    //新闻列表  头条聚合栏目
    public void loadNews() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<NewsBean>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<NewsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsBean>> o) {
                handleResult(o);
            }

            // Unlike loadNewsList, this handler leaves newsList, the adapter and the refresh
            // layout alone. It hands the raw list to the view under NEWS_LIST_CODE. A non-200
            // toast has "!" appended to the server message.
            public void handleResult(BaseSingleResult<List<NewsBean>> result) {
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                    } else {
                        getView().onInsert(result.data, NEWS_LIST_CODE);
                    }
                } else {
                    ToastUtil.showToast(result.message + "!");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        // Uses the same getNewsList endpoint as loadNewsList, with pageNo sent as a decimal
        // string.
        ApiRequests.getInstance().getNewsList(App.getSystemLanguage(), getView().urlId, getView().pageNo + "", errorSubscriber);
    }

    //新闻刷新加载
    public void loadNewsList(final boolean refresh) {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<NewsBean>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<NewsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsBean>> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<List<NewsBean>> result) {
                // Unlike loadWheels and loadNews, this handler also gives the reply to
                // ErrorSubscriber's own onNext before branching.
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        // The empty view appears only when nothing is already listed. Items from
                        // earlier pages stay visible when a later page returns null data.
                        if (getView().newsList.size() == 0) {
                            getView().showEmpty();
                        }
                        // Both indicators are stopped because this one handler serves both
                        // pull-to-refresh and load-more.
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<NewsBean> newsBeans = result.data;
                        for (int i = 0; i < newsBeans.size(); i++) {
                            // Only non-text items get picUrl. cover_img is read through
                            // String.valueOf, so a null cover_img yields "null" and no picUrl.
                            if (newsBeans.get(i).essay != null && newsBeans.get(i).essay.type != InfoConstants.InfoType.TEXT) {
                                String s = String.valueOf(newsBeans.get(i).essay.cover_img);
                                if ((s != null && !s.equals("") && !s.equals("null"))) {
                                    // Strips the first and last character of cover_img's text and
                                    // splits the rest on commas. For example, "[a.jpg,b.jpg]"
                                    // becomes "a.jpg,b.jpg" and then {"a.jpg", "b.jpg"}. Any space
                                    // after a comma stays at the start of the next element.
                                    newsBeans.get(i).picUrl = newsBeans.get(i).essay.cover_img.toString()
                                            .substring(1, newsBeans.get(i).essay.cover_img.toString().length() - 1).split(",");
                                } else {
                                    newsBeans.get(i).picUrl = null;
                                }
                            }
                        }
                        // A refresh replaces the whole list and redraws the adapter, whatever
                        // pageNo is.
                        if (refresh) {
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().newsAdapter.notifyDataSetChanged();
                            // An empty refreshed page leaves the list cleared but skips
                            // showContent and the cache write. The previously cached "news_list"
                            // therefore survives.
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                /** 设置刷新结束 */
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showContent();
                                // The old entry is removed before the new page is stored. The cast
                                // requires the parsed data list to be an ArrayList.
                                getView().dataCache.remove("news_list");
                                getView().dataCache.putObject("news_list", (ArrayList<NewsBean>) newsBeans);
                                // REFRESH_DONE_CODE is sent only for a non-empty refresh.
                                getView().onInsert("", REFRESH_DONE_CODE);
                            }
                        } else {
                            // In the load-more path, pageNo 1 acts as a reset. It clears the list
                            // and caches this page, so later pages only append.
                            if (getView().pageNo == 1) {
                                getView().newsList.clear();
                                getView().newsAdapter.notifyDataSetChanged();
                                getView().dataCache.remove("news_list");
                                getView().dataCache.putObject("news_list", (ArrayList<NewsBean>) newsBeans);
                            }
                            getView().newsList.addAll(newsBeans);
                            // Passes the index of the first appended item. For example, with 10
                            // items and 5 new ones, newsList grows to 15 and the index is 15 - 5 =
                            // 10.
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - newsBeans.size(), newsBeans.size());
                            // An empty page on load-more still reaches notifyItemRangeInserted,
                            // with a count of 0. It then marks the end of the data and sends
                            // LOAD_MORE_DONE_CODE.
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                /** 设置刷新结束 */
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                                getView().onInsert("", LOAD_MORE_DONE_CODE);
                            } else {
                                getView().hasMore = true;
                                getView().showContent();
                            }
                        }
                        // Runs for every non-null page. setNoMoreData(!hasMore) then decides
                        // whether further load-more is allowed.
                        getView().getRefreshView().finishRefresh();
                        /** 设置刷新结束 */
                        getView().getRefreshView().finishLoadMore();
                        /** 设置是否还能上拉或者下拉*/
                        getView().getRefreshView().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 reply stops both indicators but leaves hasMore and the list
                    // unchanged.
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // After a transport error, the indicators stop and the no-more state is re-applied
                // from the hasMore value set by the last successful page.
                getView().getRefreshView().finishRefresh();
                /** 设置刷新结束 */
                getView().getRefreshView().finishLoadMore();
                /** 设置是否还能上拉或者下拉*/
                getView().getRefreshView().setNoMoreData(!getView().hasMore);
            }
        };
        ApiRequests.getInstance().getNewsList(App.getSystemLanguage(), getView().urlId, getView().pageNo + "", errorSubscriber);
    }

    //新闻收藏
    public void favoriteNews() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                // A successful favorite shows nothing. A false status under code 200 shows the
                // server message as a toast.
                super.onNext(result);
                if (result.code == 200) {
                    if (!result.status) {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        // Favoriting goes through recordVideoClick with currentVideoId. Success is silent; only a false
        // status or a non-200 code shows a message.
        ApiRequests.getInstance().recordVideoClick(App.getSystemLanguage(), getView().currentVideoId, errorSubscriber);
    }

    //新闻取消收藏
    public void unfavoriteNews() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                // This handler does not call super.onNext, unlike favoriteNews.
                if (result.code == 200) {
                    if (!result.status) {
                        getView().showMessage(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        // Unfavoriting uses pageIndex as well as currentVideoId. A false status is reported through
        // the view's showMessage, not a toast.
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().pageIndex, getView().currentVideoId, errorSubscriber);
    }

    //赞
    public void likeNews() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    //赞一个
                    if (result.status) {
                        // The server message is passed as the payload with ACTION_OK_CODE. A false
                        // status shows a toast instead.
                        getView().onInsert(result.message, ACTION_OK_CODE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().currentVideoId, errorSubscriber);
    }

    //分享
    public void shareNews(String infoId) {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // Success sends the server message with SHARE_OK_CODE, and any failure becomes
                    // a toast.
                    if (result.status) {
                        getView().onInsert(result.message, SHARE_OK_CODE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        // The id comes from the infoId argument, not from a view field as in the other actions.
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(), infoId, errorSubscriber);
    }

}
