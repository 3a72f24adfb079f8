/*
 * Loads one of three agreement texts for PublishAgreementsActivity: the service agreement, the
 * privacy policy or the publishing agreement. The three methods share one flow. They differ only
 * in the endpoint and in the tag passed to onInsert: SERVICE_CODE, PRIVACY_CODE or USER_CODE. Each
 * opens a progress dialog before its request and closes it in both the reply path and the error
 * path.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.UserAgreementBean;
import com.belvalin.dongxingport.ui.activity.PublishAgreementsActivity;

/**
 * 发布政民互动的协议
 */
public class PublishAgreementsPresenter extends BasePresenter<PublishAgreementsActivity> {


    /**
     * These tags are passed with each agreement so the activity knows which text arrived.
     */
    public static final int SERVICE_CODE = 100;
    public static final int PRIVACY_CODE = 200;
    public static final int USER_CODE = 300;

    /**
     * 服务协议
     */
    public void loadServiceAgreement(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<UserAgreementBean>> subscriber = new ErrorSubscriber<BaseSingleResult<UserAgreementBean>>() {
            @Override
            public void onNext(BaseSingleResult<UserAgreementBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<UserAgreementBean> resultBean) {
                // A 200 reply without data toasts the plain message. A non-200 reply toasts it
                // with "!" appended.
                if(resultBean.code == 200){
                    if(resultBean.data == null){
                        ToastUtil.showMessage(resultBean.message);
                    }else{
                        getView().onInsert(resultBean.data,SERVICE_CODE);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message + "!");
                }
                getView().hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error before the dialog is closed.
                super.onError(e);
                getView().hideProgressDialog();
            }
        };
        // Only the language is sent; nothing is read from the activity for this request.
        ApiRequests.getInstance().getUserAgreement(App.getSystemLanguage(), subscriber);
    }

    /**
     * 隐私政策
     */
    public void loadPrivacyPolicy(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<UserAgreementBean>> subscriber = new ErrorSubscriber<BaseSingleResult<UserAgreementBean>>() {
            @Override
            public void onNext(BaseSingleResult<UserAgreementBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<UserAgreementBean> resultBean) {
                // Handled the same way as the service agreement, but the result is tagged
                // PRIVACY_CODE.
                if(resultBean.code == 200){
                    if(resultBean.data == null){
                        ToastUtil.showMessage(resultBean.message);
                    }else{
                        getView().onInsert(resultBean.data,PRIVACY_CODE);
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
        // Only the language is sent for the privacy policy as well.
        ApiRequests.getInstance().getPrivacyAgreement(App.getSystemLanguage(), subscriber);
    }

    /**
     * 发布协议
     */
    public void loadUserAgreement(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<UserAgreementBean>> subscriber = new ErrorSubscriber<BaseSingleResult<UserAgreementBean>>() {
            @Override
            public void onNext(BaseSingleResult<UserAgreementBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<UserAgreementBean> resultBean) {
                // Handled the same way again, with the result tagged USER_CODE.
                if(resultBean.code == 200){
                    if(resultBean.data == null){
                        ToastUtil.showMessage(resultBean.message);
                    }else{
                        getView().onInsert(resultBean.data,USER_CODE);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message + "!");
                }
                // The dialog is closed after either kind of reply, just as in the other two
                // methods.
                getView().hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideProgressDialog();
            }
        };
        // The publishing agreement comes from getPublishAgreement and is tagged USER_CODE.
        ApiRequests.getInstance().getPublishAgreement(App.getSystemLanguage(), subscriber);
    }

}
