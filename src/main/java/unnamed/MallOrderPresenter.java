/*
 * Fetches the order account for MallOrderActivity by calling refreshToken with the activity's
 * token while a progress dialog is shown. A non-null Account goes to onInsert with ACCOUNT_LOADED.
 * Null data, a non-200 code and a request error all call onRemoveAt(ACCOUNT_FAILED), and the
 * dialog is dismissed on each of these paths.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.ui.activity.MallOrderActivity;

public class MallOrderPresenter extends BasePresenter<MallOrderActivity> {
    public static final int ACCOUNT_LOADED = 100;//商城订单账户获取成功
    public static final int ACCOUNT_FAILED = 101;//商城订单账户获取失败

    /**
     * 获取商城订单账户
     */
    public void loadOrderAccount() {
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<Account> singleResult) {
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.data == null) {
                        // onRemoveAt receives the failure code, not a list position, in each of
                        // the three failure branches.
                        getView().onRemoveAt(ACCOUNT_FAILED);
                    } else {
                        getView().onInsert(singleResult.data, ACCOUNT_LOADED);
                    }
                } else {
                    getView().onRemoveAt(ACCOUNT_FAILED);
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissProgressDialog();
                getView().onRemoveAt(ACCOUNT_FAILED);

            }
        };
        // Uses the same refreshToken request as MainMallPresenter, but with this activity's token
        // field.
        ApiRequests.getInstance().refreshToken(App.getSystemLanguage(), getView().token, subscriber);
    }
}
