/*
 * Handles a password change for the view's phone in three calls: sendVerifyCode requests a code,
 * checkVerifyCode submits the typed code, and modifyPassword sends the new password. Each reports
 * success to the view's onInsert with the server message and a request code, and only when the
 * code is 200 and status is true. checkVerifyCode alone also reports every failure through
 * onRemoveAt with REQUEST_FAILED, while the other two only toast. The first two show a loading
 * dialog and modifyPassword does not.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.VerifyBean;
import com.belvalin.dongxingport.ui.activity.ChangePwdActivity;

/**
 * 忘记密码
 */

public class ChangePwdPresenter extends BasePresenter<ChangePwdActivity> {

    public static final int REQUEST_VERIFY_OLD = 0X65;//获取手机发送验证码
    public static final int REQUEST_VERIFY_CODE = 0X66;//确认验证码
    public static final int REQUEST_CHANGE = 0X67;//修改密码成功
    /**
     * Used only with onRemoveAt, never onInsert, so the view learns of checkVerifyCode failures on
     * a separate callback.
     */
    public static final int REQUEST_FAILED = 0X68;//验证码发送失败


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 验证旧密码
     */
    public void sendVerifyCode() {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<VerifyBean>>() {
            @Override
            public void onNext(BaseSingleResult<VerifyBean> result) {
                if (result.code == 200) {
                    if (result.status) {
                        getView().onInsert(result.message, REQUEST_VERIFY_OLD);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        // phone and verifyType come from the view at call time.
        ApiRequests.getInstance().sendVerifyCode(App.getSystemLanguage(), getView().phone, getView().verifyType, subscriber);
    }

    /**
     * 验证是否会员
     */
    public void checkVerifyCode() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if (result.status) {
                        getView().onInsert(result.message, REQUEST_CHANGE);
                    } else {
                        ToastUtil.show(result.message);
                        // A refused code, a non-200 code and an error all send REQUEST_FAILED, so
                        // the view hears about every way the check can fail.
                        getView().onRemoveAt(REQUEST_FAILED);
                    }
                } else {
                    ToastUtil.show(result.message);
                    getView().onRemoveAt(REQUEST_FAILED);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().onRemoveAt(REQUEST_FAILED);
            }
        };
        // Sends phone and verifyCode; success reports REQUEST_CHANGE.
        ApiRequests.getInstance().checkVerifyCode(App.getSystemLanguage(), getView().phone, getView().verifyCode, subscriber);
    }

    /**
     * 修改密码
     */
    public void modifyPassword() {
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if (result.status) {
                        // A successful change reaches the view's onInsert with
                        // REQUEST_VERIFY_CODE, 0X66.
                        getView().onInsert(result.message, REQUEST_VERIFY_CODE);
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
        // Sends phone with newPassword; no dialog was opened, so the callbacks have nothing to
        // close.
        ApiRequests.getInstance().modifyPassword(App.getSystemLanguage(), getView().phone, getView().newPassword, subscriber);
    }
}
