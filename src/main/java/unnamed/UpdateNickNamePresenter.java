/*
 * Sends a new nickname for the view's memberId and, on a 200 reply, tells the view with
 * CODE_NICK_NAME_UPDATED. Any other code becomes a toast, and the dialog is dismissed on every
 * reply and on error.
 */
package unnamed;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.SaveMemberInfoBean;
import com.belvalin.dongxingport.ui.activity.UpdateNickNameActivity;

public class UpdateNickNamePresenter extends BasePresenter<UpdateNickNameActivity> {

    public static final int CODE_NICK_NAME_UPDATED = 1001;

    public void updateNickName(String nickname) {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<SaveMemberInfoBean> result = (BaseSingleResult<SaveMemberInfoBean>) o;
                if (result.code == 200) {
                    // The message is passed on, not the SaveMemberInfoBean data.
                    getView().onResult(result.message, CODE_NICK_NAME_UPDATED);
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
        // Unlike the other requests in these presenters, no language argument is sent. memberId is
        // read from the view when the request is built.
        ApiRequests.getInstance().updateNickname(getView().memberId, nickname, subscriber);
    }
}
