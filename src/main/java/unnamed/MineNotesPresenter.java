/*
 * Drives MineNotesActivity: a paged list of the user's notes, a request on the selected note, and
 * loading a user's profile. loadNotes reads pageIndex and writes notes, the adapter and hasMore,
 * and sizes each item through ScreenUtil before it is shown. loadNotes and deleteNote show
 * progress dialogs that close on every path, while loadNoteUser runs without one. Results reach
 * the activity through showResult, and failures are toasted.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.MineNotesActivity;

import java.util.List;

public class MineNotesPresenter extends BasePresenter<MineNotesActivity> {
    /**
     * deleteNote reports success with this code; loadNotes never calls showResult.
     */
    public static final int NOTES_LOADED = 100;
    public static final int USER_INFO_CODE = 0;//用户个人信息获取成功

    /**
     * 加载我的笔记列表
     *
     * @param isReFresh 是否刷新
     */
    public void loadNotes(final boolean isReFresh) {
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<PeopleCommentsNotesBean> singleResult) {
                super.onNext(singleResult);
                final int code = singleResult.code;
                if (code == 200) {
                    // A 200 without data keeps the existing notes, shows the empty view only when
                    // none are listed, and applies the current hasMore to the footer again.
                    if (singleResult.data == null) {
                        ToastUtil.showToast(singleResult.message);
                        if (getView().notes.size() == 0)
                            getView().showEmptyView();
                        getView().getXRefreshView().finishRefresh();
                        getView().getXRefreshView().finishLoadMore();
                        getView().getXRefreshView().setNoMoreData(!(getView().hasMore));
                    } else {
                        // The page list is the inner data field of PeopleCommentsNotesBean. Each
                        // item passes through ScreenUtil.computeCommentItemSize with the activity
                        // before any item is added, so whatever that call sets is in place when
                        // the adapter receives the page.
                        List<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> data = singleResult.data.data;

                        //显示格式处理
                        for (int i = 0; i < data.size(); i++)
                            ScreenUtil.computeCommentItemSize(getView(), data.get(i));

                        // Refresh replaces notes and calls setData. Load-more appends with addAll
                        // and addMoreData, so notes and the adapter hold the same items.
                        if (isReFresh) {
                            getView().notes.clear();
                            getView().notes.addAll(data);
                            getView().notesAdapter.setData(data);
                            //刷新数据为空则隐藏加载更多
                            if (ToastUtil.isEmpty(data)) {
                                // An empty refresh closes load-more and shows the no-more-data
                                // footer. The content view is shown only for a non-empty page.
                                getView().hasMore = false;
                                getView().getXRefreshView().finishLoadMoreWithNoMoreData();
                            } else {
                                getView().hasMore = true;
                                getView().showContentView();
                            }
                        } else {
                            //加载更多情况下
                            getView().notes.addAll(data);
                            getView().notesAdapter.addMoreData(data);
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
                        // The footer follows the hasMore value just set, on both the refresh and
                        // the load-more paths.
                        getView().getXRefreshView().setNoMoreData(!(getView().hasMore));
                    }
                } else {
                    // A non-200 code keeps the list and hasMore as they were and only resets the
                    // indicators.
                    ToastUtil.showToast(singleResult.message);
                    getView().getXRefreshView().finishRefresh();
                    getView().getXRefreshView().finishLoadMore();
                    getView().getXRefreshView().setNoMoreData(!(getView().hasMore));
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the dialog closes first. The indicators then stop, and the footer is
                // set from the unchanged hasMore.
                getView().dismissProgressDialog();
                getView().getXRefreshView().finishRefresh();
                getView().getXRefreshView().finishLoadMore();
                getView().getXRefreshView().setNoMoreData(!(getView().hasMore));
            }
        };
        // pageIndex is passed as is, with no conversion to text.
        ApiRequests.getInstance().getMyNotes(App.getSystemLanguage(), getView().pageIndex, subscriber);
    }

    /**
     * 删除笔记
     */
    public void deleteNote() {
        getView().showProgressDialog(getView().getString(R.string.cy), false);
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
                        getView().showResult(singleResult.message, NOTES_LOADED);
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
        // The selected note's id goes through supportNote. A 200 with true status gives the server
        // message to showResult with NOTES_LOADED.
        ApiRequests.getInstance().supportNote(App.getSystemLanguage(), getView().selectedNoteId, subscriber);
    }


    /**
     * 获取笔记用户个人信息
     */
    public void loadNoteUser() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<UserInfo> singleResult) {
                super.onNext(singleResult);
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.data == null) {
                        ToastUtil.showToast(singleResult.message);
                    } else {
                        getView().showResult(singleResult.data, USER_INFO_CODE);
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
        // userId is read from the activity, so it has to be set before the call. A non-null
        // UserInfo is delivered with USER_INFO_CODE.
        ApiRequests.getInstance().getOthersInfo(App.getSystemLanguage(), getView().userId, subscriber);
    }
}
