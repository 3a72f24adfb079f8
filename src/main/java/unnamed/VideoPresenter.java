/*
 * Serves a video fragment: carousel slides, a paged feed from getNewsFeed, and collect, praise,
 * share and cancel actions on one item. Each method sends a request with view fields (urlId,
 * pageNo, informationId, originId, listType) and an ErrorSubscriber whose handleResult checks for
 * code 200, then null data or the status flag. Feed results update the view's dataList, adapter,
 * cache, hasMore and refresh view directly; other results go to onInsert with one of the codes
 * below, or to toasts.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.ui.fragment.InfoVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPresenter extends BasePresenter<InfoVideoFragment> {

    /**
     * These values are the codes this class passes to onInsert. Each is used by a method whose
     * name differs from the constant's name, as noted at each call.
     */
    public static final int VIDEO_LIST_CODE = 100;
    public static final int VIDEO_MORE_CODE = 101;
    public static final int VIDEO_COLLECT_CODE = 102;
    public static final int VIDEO_PRAISE_CODE = 103;
    public static final int VIDEO_SHARE_CODE = 104;

    /**
     * Carousel data for videos is fetched with the same getChannelSlides call as news, keyed by
     * urlId.
     */
    public void loadVideoWheels() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsWheelsBean>> o) {
                handleResult(o);
            }
            public void handleResult(BaseSingleResult<List<NewsWheelsBean>> result){
                // Slides are sent to the view with VIDEO_SHARE_CODE. Null data or a non-200 code
                // shows a toast, with "!" added in the non-200 case.
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                    } else {

                        /** 通知界面展示数据 */
                        getView().onInsert(result.data, VIDEO_SHARE_CODE);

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

        ApiRequests.getInstance().getChannelSlides(App.getSystemLanguage(), getView().urlId,

                errorSubscriber);

    }

    public void loadVideoList(final boolean refresh) {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<NewsBean>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<NewsBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<NewsBean>> o) {
                handleResult(o);
            }
            public void handleResult(BaseSingleResult<List<NewsBean>> result){
                // The reply is also given to ErrorSubscriber's own onNext, which loadVideoWheels
                // does not do.
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        // The empty view appears only when dataList holds nothing; earlier pages
                        // stay visible.
                        if (getView().dataList.size() == 0) {
                            getView().showEmpty();
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<NewsBean> newsBeans = result.data;

                        if (refresh) {
                            getView().dataList.clear();
                            getView().dataList.addAll(newsBeans);
                            // On refresh the adapter gets its data through setData(); on load-more it
                            // gets it through addMoreData(), after dataList has been extended.
                            getView().adapter.setData(newsBeans);
                            // An empty refresh marks the end of the data but skips VIDEO_LIST_CODE
                            // and the cache write, so the old "video_list" entry stays.
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                /** 设置刷新结束 */
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showContent();
                                getView().onInsert("", VIDEO_LIST_CODE);
                                //缓存
                                getView().cache.remove("video_list");
                                // The cast requires the parsed list to be an ArrayList.
                                getView().cache.putObject("video_list", (ArrayList<NewsBean>) newsBeans);
                            }
                        } else {
                            // In the load-more path, pageNo 1 resets dataList and gives the
                            // adapter a fresh empty list, then caches this page. The addMoreData
                            // call below then fills it.
                            if (getView().pageNo == 1) {
                                getView().dataList.clear();
                                getView().adapter.setData(new ArrayList<NewsBean>());
                                //缓存
                                getView().cache.remove("video_list");
                                getView().cache.putObject("video_list", (ArrayList<NewsBean>) newsBeans);
                            }
                            getView().dataList.addAll(newsBeans);
                            getView().adapter.addMoreData(newsBeans);
                            // An empty page still reaches addMoreData with no items, then disables
                            // further load-more.
                            if (ToastUtil.isEmpty(newsBeans)) {
                                getView().hasMore = false;
                                /** 设置刷新结束 */
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showContent();
                            }
                        }
                        // Every non-null page ends here, and setNoMoreData(!hasMore) decides
                        // whether load-more stays enabled.
                        getView().getRefreshView().finishRefresh();
                        /** 设置刷新结束 */
                        getView().getRefreshView().finishLoadMore();
                        /** 设置是否还能上拉或者下拉*/
                        getView().getRefreshView().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 reply stops both indicators and keeps hasMore and dataList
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
                // from the last successful page.
                getView().getRefreshView().finishRefresh();
                /** 设置刷新结束 */
                getView().getRefreshView().finishLoadMore();
                /** 设置是否还能上拉或者下拉*/
                getView().getRefreshView().setNoMoreData(!getView().hasMore);
            }
        };
        // The feed is keyed by language and urlId, with pageNo sent as a decimal string.
        ApiRequests.getInstance().getNewsFeed(App.getSystemLanguage(), getView().urlId,

                getView().pageNo + "", errorSubscriber);
    }

    //收藏
    public void collectVideo() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }
            public void handleResult(BaseSingleResult<String> result){
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status){
                        // A successful collect is sent to the view with VIDEO_MORE_CODE and the
                        // server message.
                        getView().onInsert(result.message,VIDEO_MORE_CODE);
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
        // Uses the same recordVideoClick endpoint as NewsPresenter.favoriteNews, keyed by the
        // view's informationId.
        ApiRequests.getInstance().recordVideoClick(App.getSystemLanguage(), getView().informationId,

                errorSubscriber);
    }

    //赞
    public void praiseVideo() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }
            public void handleResult(BaseSingleResult<String> result){
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status){
                        // A successful praise is sent with VIDEO_COLLECT_CODE, so the view's
                        // handling of that code runs here.
                        getView().onInsert(result.message,VIDEO_COLLECT_CODE);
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
        // Uses the supportInformation endpoint, keyed by informationId.
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(), getView().informationId,

                errorSubscriber);
    }

    //分享
    public void shareVideo() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }
            public void handleResult(BaseSingleResult<String> result){
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status){
                        // A successful share is sent with VIDEO_PRAISE_CODE.
                        getView().onInsert(result.message,VIDEO_PRAISE_CODE);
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
        // Share is keyed by the view's originId, not informationId.
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(), getView().originId,

                errorSubscriber);
    }

    //取消收藏
    public void cancelVideo() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }
            public void handleResult(BaseSingleResult<String> result){
                // This handler skips super.onNext. Success is silent, and a false status goes to
                // the view's showMessage rather than a toast.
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
        // Sends listType where NewsPresenter.unfavoriteNews sends pageIndex, together with
        // informationId.
        ApiRequests.getInstance().trackInformation(App.getSystemLanguage(), getView().listType, getView().informationId,

                errorSubscriber);

    }
}
