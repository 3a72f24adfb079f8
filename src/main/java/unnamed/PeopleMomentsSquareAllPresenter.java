/*
 * Fetches pages of published notes for PeopleMomentsSquareAllFragment and merges them into the
 * fragment's notes list, its adapter and its refresh view. It also sends a support request for one
 * selected note. Paging state lives on the fragment: the request reads page, typeId and keyword,
 * and the reply sets hasMore, which then drives the refresh view's no-more-data footer. When
 * typeId is 0, the first page is also kept in the fragment's cache under one fixed key, and that
 * entry is replaced or removed as new first pages arrive.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsSquareAllFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场 已发布列表
 */
public class PeopleMomentsSquareAllPresenter extends BasePresenter<PeopleMomentsSquareAllFragment> {

    public static final int REFRESH_CODE = 101;
    public static final int LOAD_MORE_CODE = 102;

    /**
     * 已发布 内容
     */
    public void loadSquareList(final boolean isRefresh){
        // When isRefresh is true, the reply replaces the shown list. When it is false, the reply
        // is appended, except for the page-1 case handled further down.
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<PeopleMomentsFocusBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PeopleMomentsFocusBean>>() {
            @Override
            public void onNext(BaseSingleResult<PeopleMomentsFocusBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PeopleMomentsFocusBean> resultBean) {
                // Passes the reply to the base subscriber's onNext before the fragment is touched.
                super.onNext(resultBean);
                // shielded is set to 1 while the reply is applied. It is set back to 0 at the end
                // of this method and also in onError.
                getView().shielded = 1;
                if(resultBean.code == 200){
                    // A 200 reply without data keeps the current list and shows the empty view
                    // only when nothing has been loaded yet. Both refresh indicators are stopped.
                    if(resultBean.data == null){
                        ToastUtil.showMessage(resultBean.message);
                        if(getView().notes.size() == 0){
                            getView().showEmptyView();
                        }
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                    }else{
                        final List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> notes = resultBean.data.data;
                        // Each item gets its display size computed from the fragment's context
                        // before the adapter sees it.
                        for(int i = 0;i < notes.size(); i ++){
                            ScreenUtil.computeFocusItemSize(getView().context, notes.get(i));
                        }
                        if(isRefresh){
                            // On refresh, the fragment list and the adapter are both reset to this
                            // page alone.
                            getView().notes.clear();
                            getView().notes.addAll(notes);

                            getView().adapter.setData(notes);
                            // hasMore follows isLastPage, and the content view is shown only while
                            // more pages remain. For example, a refresh with typeId 0 that is not
                            // the last page leaves hasMore true and stores exactly these items in
                            // the cache.
                            if(ToastUtil.isLastPage(notes)){
                                getView().hasMore = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                                // 首页为空时清除缓存
                                if(getView().typeId == 0){
                                    getView().cache.remove("people_comments_square_list");
                                }
                            }else{
                                getView().hasMore = true;
                                getView().showContentView();
                                // 缓存首页数据
                                if(getView().typeId == 0){
                                    getView().cache.remove("people_comments_square_list");
                                    getView().cache.putObject("people_comments_square_list", (ArrayList<PeopleMomentsFocusBean.PeopleMomentsFocusBean1>) notes);
                                }
                            }
                        }else{
                            //当全部 且第1页时 ，清除缓存数据
                            if(getView().typeId == 0 && getView().page == 1){
                                // A load-more with typeId 0 and page 1 behaves like a refresh. The
                                // list and the adapter are emptied and the cache is rewritten with
                                // this page before the page is appended below.
                                getView().notes.clear();
                                getView().adapter.setData(new ArrayList<PeopleMomentsFocusBean.PeopleMomentsFocusBean1>());
                                getView().cache.remove("people_comments_square_list");
                                getView().cache.putObject("people_comments_square_list", (ArrayList<PeopleMomentsFocusBean.PeopleMomentsFocusBean1>) notes);
                            }

                            // The fragment list and the adapter receive the same page, appended at
                            // the end.
                            getView().notes.addAll(notes);

                            getView().adapter.addMoreData(notes);
                            if(ToastUtil.isLastPage(notes)){
                                getView().hasMore = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                            }else{
                                getView().hasMore = true;
                                getView().showContentView();
                            }
                        }

                        // Both indicators are stopped whichever mode ran. The footer's
                        // no-more-data state then comes from the hasMore value chosen above.
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        getView().getXRefreshView().setNoMoreData(!getView().hasMore);
                    }
                } else {
                    // A non-200 reply stops the indicators but leaves hasMore and the footer as
                    // they were.
                    ToastUtil.showMessage(resultBean.message);
                    getView().getXRefreshView().finishRefresh();
                    getView().getXRefreshView().finishLoadMore();
                }

                getView().shielded = 0;
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // No page arrived, so the dialog is closed, shielded is cleared and the footer is
                // reset from the hasMore left by the previous load.
                super.onError(e);
                getView().dismissProgressDialog();
                getView().shielded = 0;
                getView().getXRefreshView().finishRefresh();
                getView().getXRefreshView().finishLoadMore();
                getView().getXRefreshView().setNoMoreData(!getView().hasMore);
            }
        };
        // page, typeId and keyword are read at call time. This presenter never changes the page
        // number, so the fragment must advance or reset it before calling.
        ApiRequests.getInstance().getNotes(App.getSystemLanguage(), getView().page, getView().typeId, getView().keyword, subscriber);
    }



    /**
     * 按选中的笔记 ID 发起请求，成功后回传消息
     */
    public void loadFocusCount(){
        // Sends the fragment's selectedNoteId. On a 200 reply with a true status, the reply's
        // message (not its data) goes to onInsert with REFRESH_CODE. Any other reply only toasts
        // the message.
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<String> resultBean) {
                // As in the list request, the reply goes to the base subscriber's onNext first.
                super.onNext(resultBean);

                if(resultBean.code == 200){
                    if(resultBean.status){
                        getView().onInsert(resultBean.message,REFRESH_CODE);
                    }else{
                        ToastUtil.showMessage(resultBean.message);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), getView().selectedNoteId, subscriber);
    }



}
