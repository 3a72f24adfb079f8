/*
 * Changes the phone number in two steps: verifyPhone asks the server to send a code to the view's
 * newPhone, and verifyMember submits newPhone with the code the user typed. Each step passes only
 * when the code is 200 and status is true, and then reports the server message to the view's
 * onInsert with its own request code; any other answer is toasted. Neither step shows a loading
 * dialog, and errors get only the base subscriber's handling.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.VerifyBean;
import com.belvalin.dongxingport.model.bean.VerifyMemberBean;
import com.belvalin.dongxingport.ui.activity.ChangePhoneActivity;

/**
 * 更换手机号
 */
public class ChangePhonePresenter extends BasePresenter<ChangePhoneActivity> {

    public static final int REQUEST_VERIFY_PHONE = 0X65;//获取手机发送验证码
    public static final int REQUEST_VERIFY_MEMBER = 0X66;//确认验证码

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取手机号，发送验证码
     */
    public void verifyPhone() {
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<VerifyBean>>() {
            @Override
            public void onNext(BaseSingleResult<VerifyBean> result) {
                if (result.code == 200) {
                    if (result.status) {
                        getView().onInsert(result.message, REQUEST_VERIFY_PHONE);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // newPhone and verifyType are read from the view at call time, so both must be set before
        // calling.
        ApiRequests.getInstance().sendVerifyCode(App.getSystemLanguage(), getView().newPhone, getView().verifyType, subscriber);
    }

    /**
     * 绑定手机号
     */
    public void verifyMember() {
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<VerifyMemberBean>>() {
            @Override
            public void onNext(BaseSingleResult<VerifyMemberBean> result) {
                if (result.code == 200) {
                    if (result.status) {
                        getView().onInsert(result.message, REQUEST_VERIFY_MEMBER);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Reads newPhone and verifyCode from the view at call time; verifyCode is whatever the
        // user entered after verifyPhone.
        ApiRequests.getInstance().changePhone(App.getSystemLanguage(), getView().newPhone, getView().verifyCode, subscriber);
    }
}
