/*
 * Loads the user's votes into the view's dataList and adapter behind a loading dialog. One
 * ErrorSubscriber casts the response and either replaces or extends the list according to
 * isRefresh. It then sets hasMore from whether the page was empty and stops the refresh
 * indicators. The list, adapter and hasMore live on the view and are changed directly.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;
import com.belvalin.dongxingport.ui.activity.MyVotesActivity;

import java.util.List;

public class MyVotesPresenter extends BasePresenter<MyVotesActivity> {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The request carries only the language, with no page or offset, so a refresh and an append
     * send the same request and only isRefresh decides how the answer is applied.
     */
    public void loadVotes(final boolean isRefresh) {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber observer = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<PublicOpinionBean> result) {
                super.onNext(result);
                if (result.code == 200) {
                    // A 200 with no data body toasts, shows the empty view only if dataList is
                    // empty, and stops the indicators with hasMore unchanged.
                    if (result.data == null) {
                        ToastUtil.showToast(result.message);
                        if (getView().dataList.size() == 0) {
                            getView().showEmptyView();//显示空
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                    } else {
                        List<PublicOpinionBean.PublicOpinionBean1> nPublicOpinionBean = result.data.data;
                        // dataList and the adapter receive the same items so the two stay in step:
                        // setNewData on refresh, addData on append.
                        if (isRefresh) {
                            getView().dataList.clear();
                            getView().dataList.addAll(nPublicOpinionBean);
                            getView().adapter.setNewData(nPublicOpinionBean);
                            if (ToastUtil.isListEmpty(nPublicOpinionBean)) {
                                getView().hasMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showLoadMoreView();
                            }
                        } else {
                            getView().dataList.addAll(nPublicOpinionBean);
                            getView().adapter.addData(nPublicOpinionBean);
                            if (ToastUtil.isListEmpty(nPublicOpinionBean)) {
                                getView().hasMore = false;
                                getView().getRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showLoadMoreView();
                            }
                        }
                        getView().getRefreshView().finishRefresh();
                        getView().getRefreshView().finishLoadMore();
                        // The switch follows hasMore, so for example a page of 0 items turns
                        // load-more off.
                        getView().getRefreshView().setEnableLoadMore(getView().hasMore);
                    }
                } else {
                    ToastUtil.showToast(result.message);
                    getView().getRefreshView().finishRefresh();
                    getView().getRefreshView().finishLoadMore();
                }
                // Runs after every branch, so the dialog closes on success, on an empty body or on
                // a server error.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().getRefreshView().finishRefresh();
                getView().getRefreshView().finishLoadMore();
                // On failure the switch is set back from the unchanged hasMore.
                getView().getRefreshView().setEnableLoadMore(getView().hasMore);
            }
        };
        ApiRequests.getInstance().getMyVotes(App.getSystemLanguage(),observer);
    }

}
