/*
 * Runs the network calls for the login screen. Each public method reads its inputs (phone, token,
 * displayPhone, code or loginType) from fields on the attached LoginActivity at call time. It
 * sends one request through ApiRequests or AccountRequests and handles the reply in a one-off
 * ErrorSubscriber. A reply counts as accepted only with code 200, and for most calls also with
 * status true and non-null data. The view then gets onRequestSuccess with a payload and one of the
 * codes below. Other replies show result.message as a toast or go to onRequestFailure, and any
 * loading dialog a method opens is closed in both onNext and onError.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.CouponBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.model.bean.VerifyBean;
import com.belvalin.dongxingport.model.bean.VerifyMemberBean;
import com.belvalin.dongxingport.ui.activity.LoginActivity;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * Success codes tell the view which request finished. The methods send them as loginByAccount
     * to CODE_LOGIN_CODE, loginByCode to CODE_LOGIN_ACCOUNT, bindPhone to CODE_LOGIN_SMS and
     * resetPassword to CODE_BIND_PHONE. CODE_RESET_PASSWORD is sent only through onRequestFailure,
     * so the view must match on the code each method actually sends.
     */
    public static final int CODE_VERIFY_MEMBER = 100;
    public static final int CODE_LOGIN_PASSWORD = 101;
    public static final int CODE_LOGIN_CODE = 102;
    public static final int CODE_LOGIN_ACCOUNT = 103;
    public static final int CODE_LOGIN_SMS = 104;
    public static final int CODE_BIND_PHONE = 105;
    public static final int CODE_RESET_PASSWORD = 106;
    public static final int CODE_COUPON = 107;

    /**
     * CODE_ERROR_ACCOUNT comes from loginByAccount and CODE_ERROR_PASSWORD from loginByCode. Each
     * is sent both for a non-200 code and for a 200 whose status is false or whose data is null.
     */
    public static final int CODE_ERROR_ACCOUNT = 201;
    public static final int CODE_ERROR_PASSWORD = 202;
    public static final int CODE_ERROR_CODE = 203;

    /**
     * Sent only with the UserInfo from loadUserInfo. Its value 0 lies outside the 100s and 200s
     * used by the other codes.
     */
    public static final int CODE_USER_INFO = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The VerifyMemberBean reaches the view only when all three checks pass. For example, code 200
     * with status false ends in a toast and no view callback.
     */
    public void verifyMember() {
        getView().showLoading(getView().getString(R.string.cy), false);

        ErrorSubscriber<BaseSingleResult<VerifyMemberBean>> subscriber = new ErrorSubscriber<BaseSingleResult<VerifyMemberBean>>() {
            @Override
            public void onNext(BaseSingleResult<VerifyMemberBean> result) {
                if (result.code == 200) {
                    if (result.status && null != result.data) {
                        getView().onRequestSuccess(result.data, CODE_VERIFY_MEMBER);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
                // Placed after both branches so the dialog closes whether the reply was accepted
                // or rejected.
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so ErrorSubscriber still handles the throwable. The
                // dialog must then be closed here too, or it would stay up after a failed request.
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // phone is read from the view now, so it must be set before verifyMember is called.
        ApiRequests.getInstance().verifyMember(App.getSystemLanguage(), getView().phone, subscriber);

    }

    /**
     * Sends a verification-code request for the view's phone and loginType, without a loading
     * dialog. Data must be non-null to count as success, yet the view receives result.message
     * rather than the VerifyBean.
     */
    public void loginByPassword() {
        ErrorSubscriber<BaseSingleResult<VerifyBean>> subscriber = new ErrorSubscriber<BaseSingleResult<VerifyBean>>() {
            @Override
            public void onNext(BaseSingleResult<VerifyBean> result) {
                if (result.code == 200) {
                    if (result.status && null != result.data) {
                        getView().onRequestSuccess(result.message, CODE_LOGIN_PASSWORD);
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
        ApiRequests.getInstance().sendVerifyCode(App.getSystemLanguage(), getView().phone, getView().loginType, subscriber);

    }

    /**
     * Unlike the other calls, loginWithAppId is given no system language. Rejected replies go to
     * onRequestFailure instead of a toast, leaving the view to present the message.
     */
    public void loginByAccount() {
        getView().showLoading(getView().getString(R.string.cy), false);

        ErrorSubscriber<BaseSingleResult<Account>> subscriber = new ErrorSubscriber<BaseSingleResult<Account>>() {
            @Override
            public void onNext(BaseSingleResult<Account> result) {
                if (result.code == 200) {
                    if (result.status && null != result.data) {
                        getView().onRequestSuccess(result.data, CODE_LOGIN_CODE);
                    } else {
                        getView().onRequestFailure(result.message, CODE_ERROR_ACCOUNT);
                    }
                } else {
                    getView().onRequestFailure(result.message, CODE_ERROR_ACCOUNT);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // Reads phone, token and displayPhone from the view, so all three must be set first.
        AccountRequests.getInstance().loginWithAppId(getView().phone, getView().token, getView().displayPhone, subscriber);
    }

    /**
     * Sends phone and code to registerAccount, and an Account in data is handed over with
     * CODE_LOGIN_ACCOUNT. A transport error only runs super.onError and dismisses the dialog; the
     * view gets no onRequestFailure for it.
     */
    public void loginByCode() {
        getView().showLoading(getView().getString(R.string.cy), false);

        ErrorSubscriber<BaseSingleResult<Account>> subscriber = new ErrorSubscriber<BaseSingleResult<Account>>() {
            @Override
            public void onNext(BaseSingleResult<Account> result) {
                if (result.code == 200) {
                    if (result.status && null != result.data) {
                        getView().onRequestSuccess(result.data, CODE_LOGIN_ACCOUNT);
                    } else {
                        getView().onRequestFailure(result.message, CODE_ERROR_PASSWORD);
                    }
                } else {
                    getView().onRequestFailure(result.message, CODE_ERROR_PASSWORD);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        AccountRequests.getInstance().registerAccount(App.getSystemLanguage(), getView().phone, getView().code, subscriber);
    }

    /**
     * This sends phone and code through modifyPassword and reports CODE_LOGIN_SMS on success.
     */
    public void bindPhone() {
        // Success here needs only status true. The String data is not checked, and the view gets
        // result.message.
        getView().showLoading(getView().getString(R.string.cy), false);

        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if (result.status) {
                        getView().onRequestSuccess(result.message, CODE_LOGIN_SMS);
                    } else {
                        ToastUtil.show(result.message);
                    }
                } else {
                    ToastUtil.show(result.message);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        ApiRequests.getInstance().modifyPassword(App.getSystemLanguage(), getView().phone, getView().code, subscriber);

    }

    /**
     * This calls checkVerifyCode and reports CODE_BIND_PHONE on success. Every failure path, including
     * transport errors, both shows feedback and calls onRequestFailure with CODE_RESET_PASSWORD.
     */
    public void resetPassword() {
        // The view's token is what goes to checkVerifyCode alongside the phone. A reply with code
        // 200 and status true yields result.message with CODE_BIND_PHONE.
        getView().showLoading(getView().getString(R.string.cy), false);

        ErrorSubscriber<BaseSingleResult<String>> subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                if (result.code == 200) {
                    if (result.status) {
                        getView().onRequestSuccess(result.message, CODE_BIND_PHONE);
                    } else {
                        ToastUtil.show(result.message);
                        getView().onRequestFailure(result.message, CODE_RESET_PASSWORD);
                    }
                } else {
                    ToastUtil.show(result.message);
                    getView().onRequestFailure(result.message, CODE_RESET_PASSWORD);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
                // A transport error has no server message, so a string resource is passed instead
                // and the view still receives text with CODE_RESET_PASSWORD.
                getView().onRequestFailure(getView().getString(R.string.o3), CODE_RESET_PASSWORD);
            }
        };
        ApiRequests.getInstance().checkVerifyCode(App.getSystemLanguage(), getView().phone, getView().token, subscriber);
    }

    /**
     * Opens a loading dialog with a different string resource from the login calls. Status is not
     * checked, so a 200 with non-null data is accepted even when status is false.
     */
    public void loadUserInfo() {
        getView().showLoading(getView().getString(R.string.ck), false);

        ErrorSubscriber<BaseSingleResult<UserInfo>> subscriber = new ErrorSubscriber<BaseSingleResult<UserInfo>>() {
            @Override
            public void onNext(BaseSingleResult<UserInfo> result) {
                if (result.code == 200) {
                    if (null == result.data) {
                        ToastUtil.show(result.message);
                        // Every path without user info (null data, non-200 code, or onError)
                        // closes the screen with finish(). The dialog is dismissed after that
                        // call.
                        getView().finish();
                    } else {
                        getView().onRequestSuccess(result.data, CODE_USER_INFO);
                    }
                } else {
                    ToastUtil.show(result.message);
                    getView().finish();
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
                getView().finish();
            }
        };
        ApiRequests.getInstance().getMemberInfo(App.getSystemLanguage(), subscriber);
    }

    /**
     * No loading dialog and no toast are used. A non-200 code or null data produces no view
     * callback at all, and only a CouponBean from getCurrentUser reaches the view, with
     * CODE_COUPON.
     */
    public void loadCoupons() {

        ErrorSubscriber<BaseSingleResult<CouponBean>> subscriber = new ErrorSubscriber<BaseSingleResult<CouponBean>>() {
            @Override
            public void onNext(BaseSingleResult<CouponBean> result) {
                if (result.code == 200) {
                    if (null != result.data) {
                        getView().onRequestSuccess(result.data, CODE_COUPON);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getCurrentUser(App.getSystemLanguage(), subscriber);
    }

}
