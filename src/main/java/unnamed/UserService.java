/*
 * Adds a login call on top of SessionManager. Each successful login result is saved as the current
 * account, which also sets the bearer token used by AuthInterceptor. Errors and results are then
 * passed to the caller's ErrorSubscriber.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;

import io.reactivex.functions.Consumer;

/**
 * 用户状态管理
 */
public class UserService extends SessionManager {

    public static UserService getInstance() {
        // Gets the instance through the inherited getInstance(Class).
        UserService userService = UserService.getInstance(UserService.class);
        return userService;
    }


    public void login(String phone,String code,String ticket,final ErrorSubscriber<BaseSingleResult<Account>> subscriber) {
        ApiService.getInstance()
                .login(phone, code,ticket,App.getSystemLanguage())
                .compose(new ResultTransformer<Account>())
                .doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> baseResult) throws Exception {
                        // Only code 200 with status true saves anything: it stores the phone
                        // number separately and saves the account, which updates authToken. Status
                        // false shows the server message, and results are still passed on to the
                        // subscriber.
                        if (baseResult.code == 200) {
                            if (baseResult.status) {
                                Account account = baseResult.data;
                                account.phone = phone;
                                savePhone(phone);
                                if (account != null) {
                                    saveAccount(account);
                                }
                            } else {
                                ToastUtil.showToast(baseResult.message);
                            }
                        }
                    }
                })
                .subscribe(subscriber);
    }

}
