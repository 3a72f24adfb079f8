/*
 * Loads coupon data and account data for the coupon screen, each behind a loading dialog closed
 * with dismissLoading on every outcome. loadCouponList toasts the server message whenever no
 * CouponBean arrives. loadAccount shows no toast and instead reports every failure, whether null
 * data, a non-200 code or an error, to the view's onRemoveAt with REQUEST_ACCOUNT.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.CouponBean;
import com.belvalin.dongxingport.ui.activity.CouponActivity;

/**
 * 我的优惠券
 */
public class CouponPresenter extends BasePresenter<CouponActivity> {
    public static final int REQUEST_COUPON = 0X64;//加载优惠券
    public static final int REQUEST_COUPON_DETAIL = 0X64;//加载优惠券详情
    /**
     * Only ever passed to onRemoveAt, as the failure signal of loadAccount.
     */
    public static final int REQUEST_ACCOUNT = 0X65;//加载用户信息失败

    /**
     * 加载优惠券列表
     */
    public void loadCouponList() {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<CouponBean>>() {
            @Override
            public void onNext(BaseSingleResult<CouponBean> result) {
                if (result.code == 200) {
                    // Only a 200 with non-null data reaches onInsert; otherwise the message is
                    // toasted.
                    if (result.data != null) {
                        getView().onInsert(result.data, REQUEST_COUPON);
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
        ApiRequests.getInstance().getCurrentUser(App.getSystemLanguage(), subscriber);
    }

    /**
     * 加载用户信息（派发优惠券中出现）
     */
    public void loadAccount() {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<Account>>() {
            @Override
            public void onNext(BaseSingleResult<Account> result) {
                if (result.code == 200) {
                    // Null data is handled like a failure code, so the view gets one failure
                    // callback for both.
                    if (result.data == null) {
                        getView().onRemoveAt(REQUEST_ACCOUNT);
                    } else {
                        getView().onInsert(result.data, REQUEST_COUPON);
                    }
                } else {
                    getView().onRemoveAt(REQUEST_ACCOUNT);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
                // Errors also send REQUEST_ACCOUNT after closing the dialog, matching the two
                // failure paths in onNext.
                getView().onRemoveAt(REQUEST_ACCOUNT);
            }
        };
        // Account data comes from the refresh-token request with the view's accessToken.
        ApiRequests.getInstance().refreshToken(App.getSystemLanguage(), getView().accessToken, subscriber);
    }
}
