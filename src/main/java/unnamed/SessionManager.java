/*
 * Keeps the logged-in account and its bearer token in step with each other. saveAccount stores the
 * account, caches it in memory and sets AuthInterceptor.authToken. clearSession resets all three.
 * The phone number is kept in a separate SharedPreferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvalin.dongxingport.model.bean.Account;

/**
 * 会话管理：用户和令牌
 */
public class SessionManager extends CacheModel {

    private Account account;

    public SessionManager() {
    }

    public void saveAccount(final Account account) {
        // The account must be non-null. The save time is stamped before storing, so the stored
        // copy carries it.
        account.flushTimeMillisecond = System.currentTimeMillis();
        putObject("Account", account);
        setAccount(account);
        applyAuthToken(account);
    }

    public void savePhone(String saveStr) {
        // commit writes synchronously, so the phone number is on disk when this returns.
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences( "user_phone_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userPhone", saveStr);
        editor.commit();
    }

    public String getPhone(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences( "user_phone_pref",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("userPhone",null);
    }

    public Account getAccount() {
        // On a cache miss it loads from the store through the UserService instance rather than
        // this object. It stays null when nothing was saved, which isLoggedIn reads as logged out.
        if (account == null)
            account = (Account) UserService.getInstance().getObject("Account");
        return account;
    }

    public void applyAuthToken(final Account account) {
        // Stores the full header value, so a token "abc" becomes "Bearer abc".
        AuthInterceptor.authToken = "Bearer " + account.access_token;
    }

    private void setAccount(final Account account) {
        this.account = account;
    }

    /**
     * 清除登录状态数据
     */
    public void clearSession() {
        // The in-memory field, the cache and the static token are all cleared, so isLoggedIn turns
        // false and later requests go out with an empty Authorization value.
        this.account = null;
        clearCache();

        AuthInterceptor.authToken = "";
    }

    /**
     * 登录状态
     *
     * @return
     */
    public boolean isLoggedIn() {
        return getAccount() != null;
    }
}
