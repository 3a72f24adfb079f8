/*
 * Loads the vote details, submits the chosen options and loads the vote result for
 * PublicOpinionVoteActivity, each keyed by the activity's opinionId. All three pass a
 * PublicVoteBean to onInsert, tagged DETAIL_CODE, VOTE_CODE or SUBMIT_CODE. The detail and result
 * loads wrap their request in a progress dialog, but submitVote shows none.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PublicVoteBean;
import com.belvalin.dongxingport.ui.activity.PublicOpinionVoteActivity;

/**
 * 投票
 */
public class PublicOpinionVotePresenter extends BasePresenter<PublicOpinionVoteActivity> {


    /**
     * SUBMIT_CODE tags the loaded vote result. The submission itself reports back with VOTE_CODE.
     */
    public static final int DETAIL_CODE = 100;
    public static final int VOTE_CODE = 101;
    public static final int SUBMIT_CODE = 102;

    /**
     * 投票详情
     */
    public void loadVoteDetail(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<PublicVoteBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PublicVoteBean>>() {
            @Override
            public void onNext(BaseSingleResult<PublicVoteBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PublicVoteBean> resultBean) {
                // A 200 reply with null data and a non-200 reply both just toast the server
                // message.
                if(resultBean.code == 200){
                    if(resultBean.data != null){
                        getView().onInsert(resultBean.data,DETAIL_CODE);
                    }else{
                        ToastUtil.showMessage(resultBean.message);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message);
                }
                getView().hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideProgressDialog();
            }
        };
        ApiRequests.getInstance().participateSurvey(App.getSystemLanguage(), getView().opinionId, subscriber);
    }

    /**
     * 投票 提交
     */
    public void submitVote(){
        // No dialog is opened, so neither the reply path nor the error path closes one.
        ErrorSubscriber<BaseSingleResult<PublicVoteBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PublicVoteBean>>() {
            @Override
            public void onNext(BaseSingleResult<PublicVoteBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PublicVoteBean> resultBean) {
                if(resultBean.code == 200){
                    // Only a 200 reply with data reaches the activity. Otherwise the message is
                    // toasted, and a thrown error is left to the base subscriber.
                    if(resultBean.data != null){
                        getView().onInsert(resultBean.data,VOTE_CODE);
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
        // selectedOptionIds must be filled on the activity before this is called.
        ApiRequests.getInstance().submitVote(App.getSystemLanguage(), getView().opinionId, getView().selectedOptionIds, subscriber);
    }

    /**
     * 查看投票结果
     */
    public void loadVoteResult(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<PublicVoteBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PublicVoteBean>>() {
            @Override
            public void onNext(BaseSingleResult<PublicVoteBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PublicVoteBean> resultBean) {
                if(resultBean.code == 200){
                    if(resultBean.data != null){
                        // The result loaded from getMyVoteResult is tagged SUBMIT_CODE.
                        getView().onInsert(resultBean.data,SUBMIT_CODE);
                    }else{
                        ToastUtil.showMessage(resultBean.message);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message);
                }
                // The dialog is closed whether the reply succeeded or was only toasted.
                getView().hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideProgressDialog();
            }
        };
        ApiRequests.getInstance().getMyVoteResult(App.getSystemLanguage(), getView().opinionId, subscriber);
    }

}
