/*
 * Sends a new signature for the view's memberId and, on a 200 reply, tells the view with
 * CODE_SIGN_UPDATED. Any other code shows the server message as a toast, and the dialog is
 * dismissed on every reply and on error.
 */
package unnamed;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.SaveMemberInfoBean;
import com.belvalin.dongxingport.ui.activity.UpdateSignActivity;

public class UpdateSignPresenter extends BasePresenter<UpdateSignActivity> {

    public static final int CODE_SIGN_UPDATED = 1001;

    public void updateSign(String sign) {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<SaveMemberInfoBean> result = (BaseSingleResult<SaveMemberInfoBean>) o;
                if (result.code == 200) {
                    // Only the message reaches the view; the returned SaveMemberInfoBean data is
                    // not passed on.
                    getView().onResult(result.message, CODE_SIGN_UPDATED);
                } else {
                    ToastLogger.show(result.message);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // No language argument is sent. memberId is read from the view at the moment the request
        // is built.
        ApiRequests.getInstance().updateSignature(getView().memberId, sign, subscriber);
    }
}
