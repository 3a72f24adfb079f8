/*
 * Fetches the mall account for MainMallFragment by calling refreshToken with the fragment's
 * accessToken while a progress dialog is shown. A non-null Account goes to showResult with
 * ACCOUNT_LOADED. Null data, a non-200 code and a request error all end in
 * showState(ACCOUNT_FAILED), and the dialog is dismissed on each of these paths.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.ui.fragment.MainMallFragment;

public class MainMallPresenter extends BasePresenter<MainMallFragment> {
    public static final int ACCOUNT_LOADED = 100;//商城账户获取成功
    public static final int ACCOUNT_FAILED = 101;//商城账户获取失败

    /**
     * 加载商城账户信息
     */
    public void refreshToken() {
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
                        getView().showState(ACCOUNT_FAILED);
                    } else {
                        getView().showResult(singleResult.data, ACCOUNT_LOADED);
                    }
                } else {
                    getView().showState(ACCOUNT_FAILED);
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the dialog closes before the failure state is shown, the reverse of the
                // response path.
                getView().dismissProgressDialog();
                getView().showState(ACCOUNT_FAILED);

            }
        };
        ApiRequests.getInstance().refreshToken(App.getSystemLanguage(), getView().accessToken, subscriber);
    }
}
