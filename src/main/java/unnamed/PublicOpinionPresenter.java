/*
 * Pages through opinion items for PublicOpinionFragment and sends a click for one item. The list
 * request reads pageNum and listKey from the fragment. The reply is merged into the fragment's
 * opinionList and adapter, and sets hasMore, which drives the refresh view's no-more-data footer.
 * No progress dialog is used; the refresh view's indicators are stopped on every reply and error
 * path.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;
import com.belvalin.dongxingport.ui.fragment.PublicOpinionFragment;

import java.util.List;

/**
 * 获取民生意见
 */
public class PublicOpinionPresenter extends BasePresenter<PublicOpinionFragment> {

    public static final int LIST_CODE = 100;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 意见列表
     */
    public void loadOpinionList(final boolean isRefresh){
        ErrorSubscriber<BaseSingleResult<PublicOpinionBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PublicOpinionBean>>() {
            @Override
            public void onNext(BaseSingleResult<PublicOpinionBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PublicOpinionBean> resultBean) {
                // Passes the reply to the base subscriber's onNext before the fragment is touched.
                super.onNext(resultBean);
                if(resultBean.code == 200){
                    // A 200 reply without data keeps the current list and shows the empty view
                    // only when nothing has been loaded yet.
                    if(resultBean.data == null){
                        ToastUtil.showMessage(resultBean.message);
                        if(getView().opinionList.size() == 0){
                            getView().showEmptyView();
                        }
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                    }else{
                        final List<PublicOpinionBean.PublicOpinionBean1> opinionList = resultBean.data.data;
                        // A refresh replaces the contents of both opinionList and the adapter with
                        // this page. Otherwise the page is appended to both, using
                        // adapter.addData.
                        if(isRefresh){
                            getView().opinionList.clear();
                            getView().opinionList.addAll(opinionList);
                            getView().adapter.setData(opinionList);
                            // hasMore becomes false once isLastPage reports this page as the final
                            // one. The content view is shown only while more pages remain.
                            if(ToastUtil.isLastPage(opinionList)){
                                getView().hasMore = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                getView().hasMore = true;
                                getView().showContentView();
                            }
                        }else{
                            getView().opinionList.addAll(opinionList);
                            getView().adapter.addData(opinionList);
                            if(ToastUtil.isLastPage(opinionList)){
                                getView().hasMore = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                getView().hasMore = true;
                                getView().showContentView();
                            }
                        }

                        // Runs after either mode, so the footer matches the hasMore value just
                        // chosen.
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        getView().getXRefreshView().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 code leaves hasMore unchanged and finishes the refresh indicators.
                    ToastUtil.showMessage(resultBean.message);
                    getView().getXRefreshView().finishRefresh();
                    getView().getXRefreshView().finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // No page was received, so the footer is reset from the hasMore left by the
                // previous successful load.
                super.onError(e);
                getView().getXRefreshView().finishRefresh();
                getView().getXRefreshView().finishLoadMore();
                getView().getXRefreshView().setNoMoreData(!getView().hasMore);
            }
        };
        // The fragment must set pageNum to the page it wants. This presenter does not advance it.
        ApiRequests.getInstance().getSurveys(App.getSystemLanguage(), getView().pageNum, getView().listKey, subscriber);
    }


    /**
     * 意见反馈 已 点赞
     */
    public void loadOpinionStatus(){
        // Sends the fragment's opinionId. No view method is called and no toast is shown for any
        // outcome of this request.
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<String> resultBean) {
                if(resultBean.code == 200){
                    String data = resultBean.data;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().clickSurvey(App.getSystemLanguage(), getView().opinionId, subscriber);
    }

}
