/*
 * Manages the followed-items list of MineFocusInfoFragment: paged loading by refresh or load-more,
 * removing the selected follows, and removing all of them. Each request opens a progress dialog
 * that is dismissed on every response and error path. loadFocusList reads listMode and pageIndex
 * from the fragment and writes focusList, the adapter and hasMore; hasMore then drives the
 * no-more-data footer. The two delete methods only report success through showResult and leave
 * focusList unchanged.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.FocusSummaryBean;
import com.belvalin.dongxingport.ui.fragment.MineFocusInfoFragment;

import java.util.List;

public class MineFocusInfoPresenter extends BasePresenter<MineFocusInfoFragment> {
    /**
     * Sent to showResult only when a refresh returns an empty list.
     */
    public static final int FOCUS_LIST_LOADED = 100;
    public static final int UNFOLLOW_CODE = 101;//取消关注
    /**
     * clearAllFocus reports its success with this code.
     */
    public static final int FOLLOW_CODE = 102;//关注

    /**
     * 加载我的关注摘要信息
     */
    public void loadFocusList(final boolean isReFresh) {
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<FocusSummaryBean> singleResult) {
                // Forwards the result to the base subscriber before branching on the code.
                super.onNext(singleResult);
                final int code = singleResult.code;
                if (code == 200) {
                    // A 200 without data stops both indicators and shows the empty view only if
                    // nothing is listed. hasMore and the footer keep their previous state.
                    if (singleResult.data == null) {
                        ToastUtil.showToast(singleResult.message);
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        if (getView().focusList.size() == 0)
                            getView().showEmptyView();
                    } else {
                        // The page list sits one level down, in the data field of
                        // FocusSummaryBean.
                        List<FocusSummaryBean.FocusSummaryBean1> data = singleResult.data.data;
                        // Refresh replaces focusList and calls adapter.setData. Load-more appends
                        // to both through addAll and addMoreData, so the list and the adapter hold
                        // the same items.
                        if (isReFresh) {
                            getView().focusList.clear();
                            getView().focusList.addAll(data);
                            getView().adapter.setData(data);
                            //刷新数据为空则隐藏加载更多
                            if (ToastUtil.isEmpty(data)) {
                                getView().hasMore = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                                // An empty refresh reports FOCUS_LIST_LOADED with the server
                                // message and does not show the content view.
                                getView().showResult(singleResult.message, FOCUS_LIST_LOADED);
                            } else {
                                getView().hasMore = true;
                                getView().showContentView();
                            }
                        } else {
                            //加载更多情况下
                            getView().focusList.addAll(data);
                            getView().adapter.addMoreData(data);
                            if (ToastUtil.isEmpty(data)) {
                                getView().hasMore = false;
                                //显示 没有更多内容
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showContentView();
                            }
                        }
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        // The footer follows the hasMore value just set: a non-empty page keeps
                        // load-more open, and an empty one closes it.
                        getView().getXRefreshView().setNoMoreData(!(getView().hasMore));
                    }
                } else {
                    // A non-200 code stops the indicators but, unlike the error path, leaves the
                    // footer as it was.
                    ToastUtil.showToast(singleResult.message);
                    getView().getXRefreshView().finishRefresh();
                    getView().getXRefreshView().finishLoadMore();
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissProgressDialog();
                getView().getXRefreshView().finishRefresh();
                getView().getXRefreshView().finishLoadMore();
                getView().getXRefreshView().setNoMoreData(!(getView().hasMore));
            }
        };
        // listMode and pageIndex go out as text, for example page 3 becomes "3".
        ApiRequests.getInstance().getMyFollows(App.getSystemLanguage(), (getView().listMode) + "", getView().pageIndex + "", subscriber);
    }

    /**
     * 取消关注
     */
    public void deleteSelectedFocus() {
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> singleResult) {
                super.onNext(singleResult);
                final int code = singleResult.code;
                // Success needs both code 200 and a true status. Either failure toasts the server
                // message.
                if (code == 200) {
                    if (singleResult.status) {
                        getView().showResult(singleResult.message, UNFOLLOW_CODE);
                    } else {
                        ToastUtil.showToast(singleResult.message);
                    }
                } else {
                    ToastUtil.showToast(singleResult.message);
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissProgressDialog();
            }
        };
        // selectedIds is read from the fragment when the call starts. This presenter does not
        // change focusList after the delete.
        ApiRequests.getInstance().deleteFollows(App.getSystemLanguage(), getView().selectedIds, subscriber);
    }

    //清空关注
    public void clearAllFocus() {
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<String> singleResult) {
                super.onNext(singleResult);
                final int code = singleResult.code;
                // As with the selected delete, success needs code 200 and a true status.
                if (code == 200) {
                    if (singleResult.status) {
                        getView().showResult(singleResult.message, FOLLOW_CODE);
                    } else {
                        ToastUtil.showToast(singleResult.message);
                    }
                } else {
                    ToastUtil.showToast(singleResult.message);
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissProgressDialog();

            }
        };
        // No selection is sent, only the language.
        ApiRequests.getInstance().deleteAllFollows(App.getSystemLanguage(), subscriber);
    }
}
