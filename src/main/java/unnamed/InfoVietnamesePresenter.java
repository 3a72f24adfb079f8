/*
 * Presenter for InfoVietnameseFragment. It fetches channel slides and a paged news list, and sends
 * small like, follow and tracking requests for the item in the fragment's currentNewsId. Each
 * method builds a one-off ErrorSubscriber, starts the call through ApiRequests with the system
 * language, and then reads the response's code and either its status or its data. loadNews does
 * the most work: it turns each item's cover image value into a picUrl array, replaces or extends
 * newsList, updates the adapter, caches the first page under "vinan_list" and settles the refresh
 * view. pageIndex is only read here, so the fragment sets it before each load.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.ui.fragment.InfoVietnameseFragment;

import java.util.ArrayList;
import java.util.List;

public class InfoVietnamesePresenter extends BasePresenter<InfoVietnameseFragment> {
    /**
     * Sent to showResult only after a refresh that returned a non-empty page.
     */
    public static final int REFRESH_CODE = 100;//正常刷新
    /**
     * Sent only when a load-more request comes back with an empty page.
     */
    public static final int LOAD_MORE_CODE = 101;//加载更多
    /**
     * praise passes this code to showResult on success.
     */
    public static final int ATTENTION_CODE = 104;
    /**
     * getShareInfo passes this code to showResult on success.
     */
    public static final int CANCEL_CODE = 105;
    /**
     * loadVietnameseNews tags every outcome with this code. The view tells the outcomes apart by
     * whether the payload is the slide list.
     */
    public static final int EMPTY_CODE = 106;
    public static final int NEWS_WHEELS_CODE = 106;

    /**
     * 加载越南本地新闻
     */
    public void loadVietnameseNews() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            // This handler does not forward the result to ErrorSubscriber.onNext first, unlike
            // loadNews.
            public void handleResult(BaseSingleResult<List<NewsWheelsBean>> singleResult) {
                int code = singleResult.code;
                if (code == 200) {
                    // The payload is a blank string when data is null or the code is not 200, and
                    // the slide list otherwise.
                    if (singleResult.data == null) {
                        getView().showResult("", EMPTY_CODE);
                    } else
                        getView().showResult(singleResult.data, EMPTY_CODE);
                } else {
                    getView().showResult("", EMPTY_CODE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Sends the fragment's urlId with the request; loadNews sends the same field.
        ApiRequests.getInstance().getChannelSlides(App.getSystemLanguage(), getView().urlId, subscriber);
    }

    /**
     * 加载 资讯新闻
     *
     * @param isReFresh 标识 刷新  还是加载更多
     */
    public void loadNews(final boolean isReFresh) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<List<NewsBean>> listBaseSingleResult) {
                // Forwards the result to the base subscriber, then branches on the code. Every
                // branch ends by stopping both indicators and setting no-more-data from
                // loadMoreEnabled.
                super.onNext(listBaseSingleResult);
                final int code = listBaseSingleResult.code;
                if (code == 200) {
                    // A 200 without data keeps whatever is already listed. The empty view appears
                    // only if nothing has been loaded yet, and loadMoreEnabled stays as it was.
                    if (listBaseSingleResult.data == null) {
                        ToastUtil.showToast(listBaseSingleResult.message);
                        if (getView().newsList.size() == 0)
                            getView().showEmptyView();
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        getView().getXRefreshView().setNoMoreData(!(getView().loadMoreEnabled));
                    } else {
                        List<NewsBean> data = listBaseSingleResult.data;
                        for (int i = 0; i < data.size(); i++) {
                            // Items whose essay is null or of type InfoType.C keep their picUrl
                            // untouched. All others get picUrl rebuilt from cover_img.
                            if (data.get(i).essay != null && data.get(i).essay.type != InfoConstants.InfoType.C) {
                                String[] strings = null;
                                // String.valueOf turns a null cover_img into the text "null". The
                                // check treats that like an empty value and sets picUrl to null.
                                String s = String.valueOf(data.get(i).essay.cover_img);
                                if (s == null || s.equals("") || s.equals("null")) {
                                    strings = null;
                                } else {
                                    // Strips the first and last characters and splits on commas,
                                    // so "[a.jpg,b.jpg]" becomes "a.jpg,b.jpg" and then {"a.jpg",
                                    // "b.jpg"}. Each piece keeps any space that followed a comma.
                                    s = data.get(i).essay.cover_img.toString().substring(1, data.get(i).essay.cover_img.toString().length() - 1);
                                    strings = s.split(",");
                                }
                                data.get(i).picUrl = strings;
                            }
                        }
                        // Refresh replaces the whole list and redraws it; load-more appends and
                        // notifies only the new range.
                        if (isReFresh) {
                            getView().newsList.clear();
                            getView().newsList.addAll(data);
                            getView().newsAdapter.notifyDataSetChanged();

                            //刷新数据为空则隐藏加载更多
                            if (ToastUtil.isEmpty(data)) {
                                // An empty refresh page turns load-more off and shows the
                                // no-more-data footer. It neither updates the cache nor calls
                                // showResult.
                                getView().loadMoreEnabled = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().loadMoreEnabled = true;
                                getView().showContentView();
                                //只有第一页数据缓存
                                getView().cacheManager.remove("vinan_list");
                                // The old entry is removed before the new page is stored, so
                                // "vinan_list" holds the most recent first page stored here.
                                getView().cacheManager.putObject("vinan_list", (ArrayList) data);
                                getView().showResult("", REFRESH_CODE);
                            }
                        } else {
                            // A load-more with pageIndex 1 acts as a first load: the list is
                            // cleared and this page is cached, even when empty, before the shared
                            // append below.
                            if (getView().pageIndex == 1) {
                                getView().newsList.clear();
                                getView().newsAdapter.notifyDataSetChanged();
                                getView().cacheManager.remove("vinan_list");
                                getView().cacheManager.putObject("vinan_list", (ArrayList) data);
                            }
                            //加载更多
                            getView().newsList.addAll(data);
                            // The range starts after the old items. With 20 items and a page of
                            // 10, size becomes 30, so 10 insertions are reported from position 20;
                            // after the clear above, the start is 0.
                            getView().newsAdapter.notifyItemRangeInserted(getView().newsList.size() - data.size(), data.size());

                            if (ToastUtil.isEmpty(data)) {
                                getView().loadMoreEnabled = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                                getView().showResult("", LOAD_MORE_CODE);
                            } else {
                                getView().loadMoreEnabled = true;
                                getView().showContentView();
                            }

                        }
                        // Runs on every data path so both indicators stop and the footer follows
                        // the loadMoreEnabled value just set.
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        getView().getXRefreshView().setNoMoreData(!(getView().loadMoreEnabled));

                    }
                } else {
                    // A non-200 code leaves the list and loadMoreEnabled untouched and only shows
                    // the server message.
                    ToastUtil.showToast(listBaseSingleResult.message);
                    getView().getXRefreshView().finishRefresh();
                    getView().getXRefreshView().finishLoadMore();
                    getView().getXRefreshView().setNoMoreData(!(getView().loadMoreEnabled));
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base error handling, the indicators are settled the same way as on a
                // response, so the view does not stay loading.
                getView().getXRefreshView().finishRefresh();
                getView().getXRefreshView().finishLoadMore();
                getView().getXRefreshView().setNoMoreData(!(getView().loadMoreEnabled));
            }
        };
        // pageIndex goes out as its decimal text, for example 2 becomes "2".
        ApiRequests.getInstance().getNewsList(App.getSystemLanguage(), getView().urlId, getView().pageIndex + "", subscriber);
    }


    /**
     * Sends currentNewsId through recordVideoClick. The server message is toasted unless the
     * result has code 200 and a true status.
     */
    public void cancelCollect() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> stringBaseSingleResult) {
                super.onNext(stringBaseSingleResult);
                final int code = stringBaseSingleResult.code;
                if (code == 200) {
                    if (stringBaseSingleResult.status) {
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
        ApiRequests.getInstance().recordVideoClick(App.getSystemLanguage(), getView().currentNewsId, subscriber);
    }

    /**
     * Sends listType and currentNewsId through trackInformation. A 200 with false status goes to
     * the view's showMessage, while a non-200 code is toasted.
     */
    public void checkStatus() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> stringBaseSingleResult) {
                final int code = stringBaseSingleResult.code;
                if (code == 200) {
                    if (stringBaseSingleResult.status) {

                    } else {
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
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().listType, getView().currentNewsId, subscriber);
    }


    /**
     * Sends currentNewsId through supportInformation. A 200 with true status gives the server
     * message to the view with ATTENTION_CODE; any other outcome toasts it.
     */
    public void praise() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> stringBaseSingleResult) {
                super.onNext(stringBaseSingleResult);
                final int code = stringBaseSingleResult.code;
                if (code == 200) {
                    if (stringBaseSingleResult.status) {
                        getView().showResult(stringBaseSingleResult.message, ATTENTION_CODE);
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
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().currentNewsId, subscriber);

    }

    /**
     * Sends the given urlKey, not currentNewsId, through followInformation. On success the server
     * message reaches the view with CANCEL_CODE.
     */
    public void getShareInfo(String urlKey) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> singleResult) {
                super.onNext(singleResult);
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.status) {
                        getView().showResult(singleResult.message, CANCEL_CODE);
                    } else {
                        ToastUtil.showToast(singleResult.message);
                    }
                } else {
                    ToastUtil.showToast(singleResult.message);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(), urlKey, subscriber);
    }
}
