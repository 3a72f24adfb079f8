/*
 * Loads a questionnaire, uploads its answers and loads a vote record for
 * PublicOpinionQuestionnaireActivity. Each call opens a progress dialog, and both its reply path
 * and its error path close it with hideProgressDialog. Results go to the activity's onInsert,
 * tagged QUESTIONNAIRE_CODE, ANSWER_CODE or VOTE_CODE. The two loads read opinionId from the
 * activity, while the upload sends only the multipart body it is given.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PublicOpinionQuestionnaireBean;
import com.belvalin.dongxingport.model.bean.PublicVoteBean;
import com.belvalin.dongxingport.ui.activity.PublicOpinionQuestionnaireActivity;

import okhttp3.MultipartBody;

/**
 * 调查问卷，投票
 */
public class PublicOpinionQuestionnairePresenter extends BasePresenter<PublicOpinionQuestionnaireActivity> {

    /**
     * The three tags are distinct, so onInsert can tell which request produced a result.
     */
    public static final int QUESTIONNAIRE_CODE = 100;
    public static final int ANSWER_CODE = 101;
    public static final int VOTE_CODE = 102;


    /**
     * 问卷详情
     */
    public void loadQuestionnaire(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<PublicOpinionQuestionnaireBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PublicOpinionQuestionnaireBean>>() {
            @Override
            public void onNext(BaseSingleResult<PublicOpinionQuestionnaireBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PublicOpinionQuestionnaireBean> resultBean) {
                // Only a 200 reply with non-null data reaches the activity. Both failure cases
                // toast the message with "!" appended.
                if(resultBean.code == 200){
                    if(resultBean.data != null){
                        getView().onInsert(resultBean.data, QUESTIONNAIRE_CODE);
                    }else{
                        ToastUtil.showMessage(resultBean.message + "!");
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message + "!");
                }
                getView().hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideProgressDialog();
            }
        };
        ApiRequests.getInstance().participateQuestionnaire(App.getSystemLanguage(), getView().opinionId, subscriber);
    }

    /**
     * 上传问卷
     */
    public void uploadAnswers(final MultipartBody requestBody){
        // The dialog here uses a different string resource from the one used by the two loads.
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<String> resultBean) {
                // Success needs a 200 code and a true status. The activity then receives the
                // reply's message rather than its data.
                if(resultBean.code == 200){
                    if(resultBean.status){
                        getView().onInsert(resultBean.message, ANSWER_CODE);
                    }else{
                        ToastUtil.showMessage(resultBean.message + "!");
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message + "!");
                }
                getView().hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideProgressDialog();
            }
        };
        // Unlike the other requests, no language is passed. Anything the server needs must already
        // be inside requestBody.
        ApiRequests.getInstance().submitQuestionnaire(requestBody, subscriber);
    }

    /**
     * 投票详细
     */
    public void loadVote(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        // Uses the same bean type and flow as loadQuestionnaire, but the data comes from
        // getMyQuestionnaire and is tagged VOTE_CODE.
        ErrorSubscriber<BaseSingleResult<PublicOpinionQuestionnaireBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PublicOpinionQuestionnaireBean>>() {
            @Override
            public void onNext(BaseSingleResult<PublicOpinionQuestionnaireBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PublicOpinionQuestionnaireBean> resultBean) {
                // Failure toasts here show the plain message, without the "!" the other two
                // methods add.
                if(resultBean.code == 200){
                    if(resultBean.data != null){
                        getView().onInsert(resultBean.data, VOTE_CODE);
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
        ApiRequests.getInstance().getMyQuestionnaire(App.getSystemLanguage(), getView().opinionId, subscriber);
    }

}
