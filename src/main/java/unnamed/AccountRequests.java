/*
 * Keeps one UserInfo as a Gson JSON string under the key user_info in the private preferences file
 * user_info_pref, and starts three account sign-in requests that share one handling step.
 * saveUserInfo, getUserInfo and clearUserInfo all open that same file through getAppContext, so
 * what saveUserInfo writes is read back by getUserInfo until clearUserInfo removes the key. Each
 * request method builds an ApiService call, composes it with a ResultTransformer for Account,
 * inspects each emitted result in doOnNext, and then subscribes the caller's ErrorSubscriber.
 * Because doOnNext sits before subscribe, any account saving or toast happens before the
 * subscriber's onNext sees the same result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.UserInfo;

import io.reactivex.functions.Consumer;

/**
 * getAppContext and the class-keyed getInstance used below are inherited through CacheModel.
 */
public class AccountRequests extends CacheModel{
    /**
     * Returns whatever the inherited getInstance yields for AccountRequests.class.
     */
    public static AccountRequests getInstance() {
        return getInstance(AccountRequests.class);
    }

    /**
     * Serialises the whole UserInfo with a new Gson instance and stores it as one string, so each
     * call replaces the earlier value as a whole rather than merging fields.
     */
    public void saveUserInfo(UserInfo userInfo) {
        SharedPreferences pref = getAppContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String userInfoJson = new Gson().toJson(userInfo);
        editor.putString("user_info", userInfoJson);
        // commit writes synchronously, so the string is persisted before this method returns; its
        // boolean result is not checked.
        editor.commit();
    }

    /**
     * Each call parses the stored string into a new UserInfo, so changes made to the returned
     * object are not kept unless it is passed back to saveUserInfo.
     */
    public UserInfo getUserInfo() {
        SharedPreferences pref = getAppContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE);
        // The default null makes a missing key come back as null, which the next check turns into
        // a null return.
        String userInfoJson = pref.getString("user_info", null);
        if (userInfoJson == "" || userInfoJson == null)
            return null;
        UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        return userInfo;
    }

    /**
     * Removes only the user_info key and leaves any other entries in user_info_pref; afterwards
     * getUserInfo returns null.
     */
    public void clearUserInfo() {
        SharedPreferences pref = getAppContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("user_info");
        editor.commit();
    }

    /**
     * Same flow as ApiRequests.refreshToken: on code 200 with status true and non-null data, the account
     * is saved before the subscriber is called; on 200 with status false the message is shown as a
     * toast.
     */
    public void loginAccount(String mobile, String password, ErrorSubscriber<BaseSingleResult<Account>> errorSubscriber){
        // Steps are attached in order: compose with the ResultTransformer, then the doOnNext
        // check, then subscribe with the caller's subscriber.
        ApiService.getInstance()
                .refreshToken(mobile, password)
                .compose(new ResultTransformer<Account>())
                .doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult) throws Exception {
                        // A code other than 200, or a 200 with status true but null data, passes
                        // through here with no action; the subscriber still receives that result
                        // and has to handle it.
                        if(accountBaseSingleResult.code == 200){
                            if(accountBaseSingleResult.status==true){
                                Account account = accountBaseSingleResult.data;
                                if (account != null) {
                                    // Runs inside doOnNext, so the account is saved before
                                    // errorSubscriber.onNext gets this emission; an exception
                                    // thrown here would send the stream to onError instead of
                                    // onNext.
                                    UserService.getInstance().saveAccount(account);
                                }
                            }else{
                                // The subscriber is still called with this same result afterwards,
                                // so a subscriber that also shows message would show it a second
                                // time.
                                ToastLogger.show(accountBaseSingleResult.message);
                            }
                        }
                    }
                })
                .subscribe(errorSubscriber);
    }

    /**
     * App.getSystemLanguage is added as the first argument of loginByCode, ahead of accountId,
     * deviceId and appId; the result check that follows matches loginAccount step for step.
     */
    public void loginWithAppId(String accountId,String deviceId,String appId, ErrorSubscriber<BaseSingleResult<Account>> errorSubscriber){
        ApiService.getInstance()
                .loginByCode(App.getSystemLanguage(),accountId, deviceId, appId)
                .compose(new ResultTransformer<Account>())
                .doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult) throws Exception {
                        // As in loginAccount, non-200 results and 200 results with null data reach
                        // the subscriber with nothing saved or shown.
                        if(accountBaseSingleResult.code == 200){
                            if(accountBaseSingleResult.status==true){
                                Account account = accountBaseSingleResult.data;
                                if (account != null) {
                                    // Saved before the subscriber's onNext runs, so code there can
                                    // already read the stored account through UserService.
                                    UserService.getInstance().saveAccount(account);
                                }
                            }else{
                                ToastLogger.show(accountBaseSingleResult.message);
                            }
                        }
                    }
                })
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards mobile, code and password to ApiService.loginByPhone in that order; the handling
     * after it is the same as in loginAccount.
     */
    public void registerAccount(String mobile, String code, String password, ErrorSubscriber<BaseSingleResult<Account>> errorSubscriber){
        ApiService.getInstance()
                .loginByPhone(mobile, code, password)
                .compose(new ResultTransformer<Account>())
                .doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult) throws Exception {
                        if(accountBaseSingleResult.code == 200){
                            if(accountBaseSingleResult.status==true){
                                Account account = accountBaseSingleResult.data;
                                if (account != null) {
                                    UserService.getInstance().saveAccount(account);
                                }
                            }else{
                                // On a 200 with status false the message is toasted here and the
                                // same result still goes on to the subscriber.
                                ToastLogger.show(accountBaseSingleResult.message);
                            }
                        }
                    }
                })
                .subscribe(errorSubscriber);
    }

}
