/*
 * Loads the user's viewing history page by page into the view's newsList and sends delete, clear
 * and two single-item requests. Each page of FootprintSearchBean items is copied into NewsBean
 * objects before the list and adapter change. The information id becomes the NewsBean id and the
 * track id is copied alongside. The view holds the paging state (pageStart, page, hasMore), the
 * selected ids, the list and the adapter, and this presenter reads and writes them directly.
 * Outcomes reach the view through onResult with one of the codes below, or as a toast of the
 * server message.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.FootprintSearchBean;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFootprintPresenter extends BasePresenter<MyFootprintActivity> {

    /**
     * Codes handed to onResult: REQ_DELETE, REQ_CLEAR, REQ_REMOVE and REQ_RESTORE each follow a
     * status-true answer from the matching method, and TYPE_FOOTPRINT follows a refresh that
     * returned no items.
     */
    public static final int REQ_LOAD_FIRST = 100;
    public static final int REQ_DELETE = 101;
    public static final int REQ_CLEAR = 102;
    public static final int REQ_REMOVE = 103;
    public static final int REQ_RESTORE = 104;
    public static final int TYPE_FOOTPRINT = 200;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a loading dialog with text from R.string.cm before requesting, and requests with the
     * view's pageStart and page; nothing here changes either value.
     */
    public void loadFootprints(final boolean isRefresh) {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<FootprintSearchBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 without a data body toasts, shows the empty view only if newsList is
                    // empty, and stops the indicators with hasMore unchanged.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().newsList.size() == 0) {
                            getView().showEmptyView();//显示空
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<FootprintSearchBean.FootprintSearchBean1> footprintBean = result.data.data;
                        List<NewsBean> newsBeans = new ArrayList<NewsBean>();
                        for (int i = 0 ; i < footprintBean.size(); i++) {
                            NewsBean newsBean = new NewsBean();
                            // Only the fields listed are copied: id comes from information_id, and
                            // track_id is copied under its own name.
                            newsBean.title = footprintBean.get(i).title;
                            newsBean.origin_id = footprintBean.get(i).origin_id;
                            newsBean.link = footprintBean.get(i).link;
                            newsBean.info_type = footprintBean.get(i).info_type;
                            newsBean.origin = footprintBean.get(i).origin;
                            newsBean.date = footprintBean.get(i).date;
                            newsBean.track_id = footprintBean.get(i).track_id;
                            newsBean.id = footprintBean.get(i).information_id;
                            newsBean.video_cover_img = footprintBean.get(i).video_cover_img;
                            newsBean.share_link = footprintBean.get(i).share_link;
                            // With an essay present, its cover_img goes to picUrl as is, with no
                            // string parsing, and only type and content go into the new NewsBean1.
                            // Without an essay neither picUrl nor essay is assigned.
                            if(footprintBean.get(i).essay != null){
                                NewsBean.NewsBean1 newsBean1 = new NewsBean.NewsBean1();
                                newsBean1.type = footprintBean.get(i).essay.type;
                                newsBean.picUrl = footprintBean.get(i).essay.cover_img;
                                newsBean1.content = footprintBean.get(i).essay.content;
                                newsBean.essay = newsBean1;
                            }
                            newsBeans.add(newsBean);
                        }
                        if(isRefresh){
                            getView().newsList.clear();
                            getView().newsList.addAll(newsBeans);
                            getView().adapter.notifyDataSetChanged();
                            // An empty first page first tells the view through TYPE_FOOTPRINT,
                            // then ends paging.
                            if(ToastUtil.isListEmpty(newsBeans)) {
                                getView().onResult("",TYPE_FOOTPRINT);
                                 getView().hasMore= false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                getView().hasMore = true;
                                getView().showLoadMoreView();
                            }
                        }else{
                            getView().newsList.addAll(newsBeans);
                            // Only the new rows are announced; for example 15 items already shown
                            // plus 5 new gives an insert of 5 rows at index 15.
                            getView().adapter.notifyItemRangeInserted(getView().newsList.size()-newsBeans.size(), newsBeans.size());
                            if(ToastUtil.isListEmpty(newsBeans)) {
                                 getView().hasMore= false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                 getView().hasMore= true;
                                getView().showLoadMoreView();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        // Here the no-more-data state is set from hasMore, and this presenter
                        // never calls setEnableLoadMore. A page of 0 items therefore puts the
                        // footer into that state.
                        getView().getRefreshView().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
                // Runs after all three branches, so the dialog closes on success, on an empty body
                // and on a server error.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                // On failure the no-more-data state is set back from the unchanged hasMore.
                getView().getRefreshView().setNoMoreData(!getView().hasMore);
            }
        };
        ApiRequests.getInstance().getMyTracks(App.getSystemLanguage(),getView().pageStart,getView().page,observer);
    }

    /**
     * Deletes the footprints whose ids the view holds in selectedIds, behind a loading dialog;
     * status true reports REQ_DELETE.
     */
    public void deleteFootprint() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                // A 200 with status false only toasts, and the dialog is closed either way below.
                if (result.code == 200) {
                    if (result.status) {
                        getView().onResult(result.message,REQ_DELETE);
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
        ApiRequests.getInstance().deleteTracks(App.getSystemLanguage(),getView().selectedIds, observer);
    }

    /**
     * Deletes all tracks, sending no ids; status true reports REQ_CLEAR. The dialog is closed on
     * every answer and in onError.
     */
    public void clearFootprints() {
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
                        getView().onResult(result.message,REQ_CLEAR);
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
        ApiRequests.getInstance().deleteAllTracks(App.getSystemLanguage(),observer);
    }


    /**
     * Sends the id through supportInformation with no loading dialog; status true reports
     * REQ_REMOVE and anything else toasts.
     */
    public void removeFootprint(String id) {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onResult(result.message,REQ_REMOVE);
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
        ApiRequests.getInstance().supportInformation(App.getSystemLanguage(),id,observer);
    }

    /**
     * Sends the id through followInformation with no loading dialog; status true reports
     * REQ_RESTORE and anything else toasts.
     */
    public void restoreFootprint(String id) {
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> result) {
                super.onNext(result);
                if (result.code == 200) {
                    if (result.status) {
                        getView().onResult(result.message,REQ_RESTORE);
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
        ApiRequests.getInstance().followInformation(App.getSystemLanguage(),id,observer);
    }
}
