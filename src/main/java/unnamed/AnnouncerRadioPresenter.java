/*
 * Loads an announcer's radios page by page, or radios matching a search keyword, and feeds each
 * page into three places kept in step: the view's radioList, its adapter, and the radio list held
 * by RadioService's binder when a binder exists. The page number, announcerId, keyword and
 * broadcastId are read from the view when each request is sent, and the presenter never changes
 * them, so the view must set them before calling. Every non-null page also sets the view's
 * loadingMore flag and the refresh layout's no-more-data state from whether that page was empty.
 * Results other than list pages reach the view through onInsert with a request code.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.BroadcastDetailBean;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.activity.AnnouncerRadioActivity;
import com.belvalin.dongxingport.ui.service.RadioService;

import java.util.List;

/**
 * 所有电台列表·presenter
 */
public class AnnouncerRadioPresenter extends BasePresenter<AnnouncerRadioActivity> {
    /**
     * Request code passed to the view's onInsert together with a BroadcastDetailBean, so one
     * onInsert can tell the detail result apart from other inserts; 0X65 is 101.
     */
    public static final int REQUEST_DETAIL = 0X65;//请求主播详情
    public static final int EMPTY_STATE = 0xC8;//没有更多了

    /**
     * 加载电台列表——分页
     *
     * @param clearData 是否清除原有数据（true——刷新）
     */
    public void loadRadios(final boolean clearData) {
        getView().showLoading(getView().getString(R.string.cm), false);
        // The callbacks run later, when the response arrives, and read clearData from the
        // enclosing call, which is why the parameter is declared final.
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<List<RadioBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<RadioBean>> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 with null data counts as a failed page: the message is toasted, and
                    // the failed-load state appears only if nothing is shown yet, so a null second
                    // page keeps the first page on screen. Neither list, the adapter, loadingMore
                    // nor the no-more-data state changes on this path.
                    if (result.data == null) {
                        ToastUtil.show(result.message);
                        if (getView().radioList.size() == 0) {//没有获取到任何数据
                            getView().showLoadFailed();//载入失败
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<RadioBean> list = result.data;
                        // On refresh the service gets a copy of the list that is shown, with none
                        // of it loaded yet (the panel's index -1), so the player's queue matches it.
                        if (clearData) {
                            // Clearing before the addAll below makes a refresh replace the rows
                            // instead of appending to them; with 10 rows shown and a 5-row
                            // refresh, radioList ends with 5.
                            getView().radioList.clear();
                            //更新服务
                            if (RadioService.getInstance().getBinder() != null) {
                                RadioService.getInstance().getBinder().setRadioList(list);
                                getView().player.playIndex(-1);
                            }
                            //显示
                            getView().radioList.addAll(list);
                            // radioList receives the elements through addAll, while the adapter is
                            // handed the server's list object itself.
                            getView().adapter.setData(list);//列表中显示刷新？
                            //没有更多了
                            if (ToastUtil.isEmpty(list)) {
                                // The emptiness check is on the page just received, not on
                                // radioList, so an empty refresh or an empty later page both stop
                                // further loading.
                                getView().loadingMore = false;//不能继续加载更多了
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();//没有更多了
                            } else {
                                // A non-empty page turns loading more back on and hides the
                                // no-more-data indicator that an earlier empty page may have left
                                // shown.
                                getView().loadingMore = true;//开启可以继续加载更多
                                getView().hideNoMoreData();//隐藏没有更多了
                                getView().onInsert("", EMPTY_STATE);//显示空状态
                            }
                        } else {
                            // When loading more, the page is appended in place to the binder's
                            // current list, so the player's queue grows by the same items as
                            // radioList; with no binder only the view's lists grow, and the
                            // playing index is left alone.
                            if (RadioService.getInstance().getBinder() != null)
                                RadioService.getInstance().getBinder().getRadioList().addAll(list);
                            //显示
                            getView().radioList.addAll(list);//刷新列表
                            getView().adapter.addMoreData(list);//列表中显示刷新？
                            //没有更多了
                            if (ToastUtil.isEmpty(list)) {
                                getView().loadingMore = false;//不能继续加载更多了
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();//没有更多了
                            } else {
                                getView().loadingMore = true;//开启可以继续加载更多
                                getView().hideNoMoreData();//隐藏没有更多了
                            }
                        }
                        getView().getRefreshLayout().finishRefresh(); //关闭刷新
                        getView().getRefreshLayout().finishLoadMore();//关闭加载更多
                        // Syncs the layout with the flag set above: an empty page gives
                        // loadingMore false and setNoMoreData(true); a non-empty page gives
                        // setNoMoreData(false), which allows load more again after an earlier
                        // empty page.
                        getView().getRefreshLayout().setNoMoreData(!getView().loadingMore);//进入列表后可加载
                    }
                } else {
                    ToastUtil.show(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
                // The loading dialog closes on both branches and in onError; a non-200 code shows a
                // toast, finishes the indicators and leaves the list unchanged.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // An error leaves radioList, the adapter, loadingMore and the no-more-data state
                // as they were, so the same pageIndex can be requested again.
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
            }
        };
        // clearData only decides how the answer is merged; the page fetched is the view's current
        // pageIndex, so a refresh must reset it and a load more must advance it before this call.
        ApiRequests.getInstance().getAnnouncerBroadcasts(App.getSystemLanguage(), getView().pageIndex, getView().announcerId, subscriber);
    }

    /**
     * 加载电台列表——分页
     *
     * @param clearData 是否清除原有数据（true——刷新）
     */
    public void loadRadiosByKey(final boolean clearData) {
        // Same flow as loadRadios, except that onInsert with EMPTY_STATE follows a non-empty
        // load-more page instead of a non-empty refresh.
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<List<RadioBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<RadioBean>> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.show(result.message);
                        if (getView().radioList.size() == 0) {//没有获取到任何数据
                            getView().showLoadFailed();//载入失败
                        }
                        getView().getRefreshLayout().finishRefresh();
                        getView().getRefreshLayout().finishLoadMore();
                    } else {
                        List<RadioBean> list = result.data;
                        if (clearData) {
                            getView().radioList.clear();
                            //更新服务
                            if (RadioService.getInstance().getBinder() != null) {
                                RadioService.getInstance().getBinder().setRadioList(list);
                                getView().player.playIndex(-1);
                            }
                            //显示
                            getView().radioList.addAll(list);
                            getView().adapter.setData(list);//列表中显示刷新？
                            //没有更多了
                            if (ToastUtil.isEmpty(list)) {
                                getView().loadingMore = false;//不能继续加载更多了
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();//没有更多了
                            } else {
                                getView().loadingMore = true;//开启可以继续加载更多
                                getView().hideNoMoreData();//隐藏没有更多了
                            }
                        } else {
                            if (RadioService.getInstance().getBinder() != null)
                                RadioService.getInstance().getBinder().getRadioList().addAll(list);
                            //显示
                            getView().radioList.addAll(list);//刷新列表
                            getView().adapter.addMoreData(list);//列表中显示刷新？
                            //没有更多了
                            if (ToastUtil.isEmpty(list)) {
                                getView().loadingMore = false;//不能继续加载更多了
                                getView().getRefreshLayout().finishLoadMoreWithNoMoreData();//没有更多了
                            } else {
                                getView().loadingMore = true;//开启可以继续加载更多
                                getView().hideNoMoreData();//隐藏没有更多了
                                getView().onInsert("", EMPTY_STATE);//显示空状态
                            }
                        }
                        getView().getRefreshLayout().finishRefresh(); //关闭刷新
                        getView().getRefreshLayout().finishLoadMore();//关闭加载更多
                        getView().getRefreshLayout().setNoMoreData(!getView().loadingMore);//进入列表后可加载
                    }
                } else {
                    ToastUtil.show(result.message);
                    getView().getRefreshLayout().finishRefresh();
                    getView().getRefreshLayout().finishLoadMore();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadMore();
            }
        };
        // Reads keyword and pageIndex from the view at call time; a new keyword needs clearData
        // true so older results leave radioList and the binder's list.
        ApiRequests.getInstance().searchBroadcasts(App.getSystemLanguage(), getView().pageIndex, getView().keyword, subscriber);
    }

    /**
     * 获取电台详情——背景
     */
    public void loadBroadcastDetail() {
        // No loading dialog here; only a 200 with non-null data reaches onInsert with
        // REQUEST_DETAIL, and a 200 without data or any other code toasts the server message
        // instead.
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<BroadcastDetailBean>>() {
            @Override
            public void onNext(BaseSingleResult<BroadcastDetailBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data != null) {
                        getView().onInsert(result.data, REQUEST_DETAIL);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only the base subscriber's handling; the view is not told.
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getBroadcastDetail(App.getSystemLanguage(), getView().broadcastId, subscriber);
    }

    /**
     * 加载是否订阅的状态
     */
    public void loadSubscribeStatus() {
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    boolean subscribe = result.status;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        };
        ApiRequests.getInstance().getBroadcastCount(App.getSystemLanguage(), getView().broadcastId, subscriber);
    }
}
