/*
 * Loads the broadcast dates and the paged broadcast list for a radio fragment, calling ApiRequests
 * with the view's nextPage, tabIndex, dateFilter and broadcastId. loadRadioList flattens the
 * server's date groups into one RadioBean list in which only each group's first item carries the
 * date. It keeps the view's adapter, radioPlayer and, when bound, RadioService's play list in
 * step, and it caches the first page of the all-stations tab. Date failures go to the view's
 * onFailure, while list failures stop both refresh layouts.
 */
package unnamed;

import android.content.Context;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.model.bean.RadioBean2;
import com.belvalin.dongxingport.model.bean.RadioDateBean;
import com.belvalin.dongxingport.ui.fragment.InfoRadioFragment;
import com.belvalin.dongxingport.ui.service.RadioService;

import java.util.ArrayList;
import java.util.List;

public class RadioPresenter extends BasePresenter<InfoRadioFragment> {

    /**
     * message-type
     */
    public static final int RADIO_LIST_CODE = 100;
    /**
     * RADIO_ERROR_CODE is passed only to onFailure. The other codes are passed to onInsert.
     */
    public static final int RADIO_DATE_CODE = 101;
    public static final int RADIO_STATE_CODE = 102;
    public static final int RADIO_MORE_CODE = 103;
    public static final int RADIO_ERROR_CODE = 200;

    //电台时间列表
    public void loadRadioDates() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<RadioDateBean>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<RadioDateBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<RadioDateBean>> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<List<RadioDateBean>> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // Code 200 with null data gives both a toast and onFailure. A non-null but
                    // empty list gives onFailure without a toast.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        getView().onFailure(result.message, RADIO_ERROR_CODE);
                    } else {
                        List<RadioDateBean> radioDateList = result.data;
                        if (radioDateList != null && radioDateList.size() > 0) {
                            // The view is given the dates before they are cached. The cast
                            // requires the parsed list to be an ArrayList.
                            getView().onInsert(radioDateList, RADIO_DATE_CODE);
                            getView().dataCache.remove("radio_date_list");
                            getView().dataCache.putObject("radio_date_list",
                                    (ArrayList<RadioDateBean>) radioDateList);
                        } else {
                            getView().onFailure(result.message, RADIO_ERROR_CODE);
                        }
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().onFailure(result.message, RADIO_ERROR_CODE);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A transport error reports an empty message with the same error code.
                getView().onFailure("", RADIO_ERROR_CODE);
            }
        };
        // Dates are requested by language only.
        ApiRequests.getInstance().getBroadcastDates(App.getSystemLanguage(), errorSubscriber);
    }

    //电台列表
    public void loadRadioList(final boolean refresh) {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<List<RadioBean2>>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<List<RadioBean2>>>() {
            @Override
            public void onNext(BaseSingleResult<List<RadioBean2>> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<List<RadioBean2>> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        getView().getTopRefreshLayout().finishRefresh();
                        getView().getBottomRefreshLayout().finishLoadMore();
                    } else {
                        List<RadioBean2> radioListNew = result.data;
                        List<RadioBean> radioListNew2 = new ArrayList<>();
                        // Flattens the groups in order. For example, groups D1:[a,b] and D2:[c]
                        // become [a, b, c], with a.dateClassification set to "D1", b's set to ""
                        // and c's set to "D2". Each group's broadcasts list must be non-null.
                        for (int i = 0; i < radioListNew.size(); i++) {
                            for (int j = 0; j < radioListNew.get(i).broadcasts.size(); j++) {
                                RadioBean radioBean = radioListNew.get(i).broadcasts.get(j);
                                if (j == 0) {
                                    radioBean.dateClassification = radioListNew.get(i).date;
                                } else {
                                    radioBean.dateClassification = "";
                                }
                                radioListNew2.add(radioBean);
                            }
                        }
                        if (refresh) {
                            // An empty refreshed page leaves the adapter and play list as they
                            // were. It only marks the end of the data and shows a toast built from
                            // a string resource.
                            if (ToastUtil.isEmpty(radioListNew2)) {
                                getView().hasMore = false;
                                /** 上拉刷新下拉分页设置刷新结束 */
                                getView().getBottomRefreshLayout().finishLoadMoreWithNoMoreData();
                                ToastUtil.toast((Context) getView().getActivity(), getView().getString(R.string.hf));
                            } else {
                                //增加新的数据之前先清空之前的数据
                                if (RadioService.getInstance().getBinder() != null) {
                                    // When a binder exists, its play list is cleared and replaced
                                    // first. The adapter then gets the binder's getPlayList()
                                    // result; without a binder, it gets the flattened list.
                                    RadioService.getInstance().getBinder().getPlayList().clear();
                                    RadioService.getInstance().getBinder().setPlayList(radioListNew2);
                                }
                                getView().adapter.setData(RadioService.getInstance().getBinder() != null
                                        ? RadioService.getInstance().getBinder().getPlayList() : radioListNew2);
                                // No row of the new list is loaded yet, in the panel or in the
                                // service; play below loads row 0.
                                getView().radioPlayer.playIndex(-1);
                                getView().hasMore = true;
                                getView().showContent();
                                // Autoplay and caching happen only when tabIndex is 0, meaning all
                                // stations.
                                if (getView().tabIndex == 0) {//所有电台
                                    // The adapter is non-empty here because the empty case was
                                    // handled above.
                                    getView().radioPlayer.play((RadioBean) getView().adapter.getItem(0));
                                    //缓存
                                    getView().dataCache.remove("radio_list");
                                    getView().dataCache.putObject("radio_list", (ArrayList<RadioBean>) radioListNew2);
                                }
                            }
                        } else {
                            // Page 1 of the all-stations view resets the list and starts the first
                            // item, if the flattened list has one.
                            if (getView().tabIndex == 0 &&
                                    getView().nextPage == 1) {
                                // The page-1 reset clears the view's radioList, the adapter and
                                // the binder's play list before radioPlayer gets the new playlist.
                                getView().radioList.clear();
                                getView().adapter.clear();
                                if (RadioService.getInstance().getBinder() != null) {
                                    RadioService.getInstance().getBinder().getPlayList().clear();
                                }
                                getView().radioPlayer.setPlaylist(radioListNew2);
                                if (!radioListNew2.isEmpty()) {
                                    getView().radioPlayer.play(radioListNew2.get(0));
                                }
                                //缓存
                                getView().dataCache.remove("radio_list");
                                getView().dataCache.putObject("radio_list", (ArrayList<RadioBean>) radioListNew2);
                            }
                            // New items are appended to the adapter, and the binder's play list is
                            // then set to the adapter's full data. The service therefore follows
                            // all loaded pages, not just this one.
                            getView().adapter.addMoreData(radioListNew2);
                            if (RadioService.getInstance().getBinder() != null) {
                                RadioService.getInstance().getBinder().setPlayList(getView().adapter.getData());
                            }

                            // An empty page disables further load-more, so RADIO_MORE_CODE is sent
                            // only when the page had items.
                            if (ToastUtil.isEmpty(radioListNew2)) {
                                getView().hasMore = false;
                                getView().getBottomRefreshLayout().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showContent();
                                getView().onInsert("", RADIO_MORE_CODE);
                            }
                        }
                        // Both the top and bottom layouts are stopped and given the same no-more
                        // state from hasMore.
                        getView().getTopRefreshLayout().finishRefresh();
                        /** 上拉刷新下拉分页设置刷新结束 */
                        getView().getBottomRefreshLayout().finishLoadMore();
                        /** 设置上拉刷新下拉分页能否上拉或者下拉*/
                        getView().getTopRefreshLayout().setNoMoreData(!getView().hasMore);
                        getView().getBottomRefreshLayout().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 reply stops the indicators without changing hasMore or the list.
                    ToastUtil.showToast(result.message);
                    getView().getTopRefreshLayout().finishRefresh();
                    getView().getBottomRefreshLayout().finishLoadMore();
                }
                // RADIO_LIST_CODE is sent after every reply that reaches handleResult, whether it
                // succeeded or failed. It is not sent from onError.
                getView().onInsert("", RADIO_LIST_CODE);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // After a transport error, both layouts stop and re-apply the no-more state from
                // the last successful page.
                getView().getTopRefreshLayout().finishRefresh();
                /** 上拉刷新下拉分页设置刷新结束 */
                getView().getBottomRefreshLayout().finishLoadMore();
                /** 设置上拉刷新下拉分页能否上拉或者下拉*/
                getView().getTopRefreshLayout().setNoMoreData(!getView().hasMore);
                getView().getBottomRefreshLayout().setNoMoreData(!getView().hasMore);
            }
        };
        // Page, tab and date filter all come from the view, so they must be set before calling.
        ApiRequests.getInstance().getBroadcastList(App.getSystemLanguage(), getView().nextPage, getView().tabIndex,
                getView().dateFilter, errorSubscriber);
    }

    //检测电台是否在直播状态
    public void checkRadioState() {
        //创建ErrorSubscriber
        ErrorSubscriber<BaseSingleResult<String>> errorSubscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> o) {
                handleResult(o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        ApiRequests.getInstance().getBroadcastCount(App.getSystemLanguage(), getView().broadcastId, errorSubscriber);
    }


}
