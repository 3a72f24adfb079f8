/*
 * Loads the privacy agreement for the current system language and shows it on an
 * AgreementProtocolActivity, with a loading indicator on screen while the request runs.
 * loadAgreement shows the loader, then hands ApiRequests.getPrivacyAgreement a subscriber that
 * either toasts the server message or calls showAgreement; both its onNext and onError paths hide
 * the loader again.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.UserAgreementBean;
import com.belvalin.dongxingport.ui.activity.AgreementProtocolActivity;

public class AgreementPresenter extends BasePresenter<AgreementProtocolActivity> {
    /**
     * Passed to showAgreement together with the agreement data.
     */
    public static final int REQUEST_CODE = 100;

    public void loadAgreement() {
        // The false argument is passed with the R.string.cm text to showLoading; the loader stays
        // up until handleResult or onError hides it.
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber errorSubscriber = new ErrorSubscriber<BaseSingleResult<UserAgreementBean>>() {
            @Override
            public void onNext(BaseSingleResult<UserAgreementBean> singleResult) {
                handleResult(singleResult);
            }

            public void handleResult(BaseSingleResult<UserAgreementBean> singleResult) {
                if (singleResult.code == 200) {
                    if (singleResult.data == null) {
                        ToastLogger.show(singleResult.message);
                    } else {
                        getView().showAgreement(singleResult.data, REQUEST_CODE);
                    }
                } else {
                    // For any code other than 200 an exclamation mark is appended to the message;
                    // a 200 with null data shows the message unchanged.
                    ToastLogger.show(singleResult.message + '!');
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // The inherited error handling runs first, and the loader is hidden after it.
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().getPrivacyAgreement(App.getSystemLanguage(), errorSubscriber);
    }
}
