/*
 * Adds auth headers to outgoing OkHttp requests and reacts to auth failures in the response. On a
 * 401 or 403 with a stored token, it calls a token refresh endpoint through a separate Retrofit
 * client and retries the request once with the new bearer token. It sends the user to the login
 * screen when there is no token, when the refresh gives no token, or on a 402. The static
 * authToken is shared with SessionManager, which writes it on login and refresh and clears it on
 * logout.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 认证管理
 */
public class AuthInterceptor implements Interceptor {



    /**
     * Holds the whole Authorization value. SessionManager sets it to "Bearer " plus the access
     * token and resets it to "" in clearSession; an empty or null value here sends 401/403
     * responses straight to login.
     */
    public static String authToken = "";
    public static LoginExpiredListener loginListener;

    /**
     * The refresh call sends the locale and the current authToken as query parameters.
     */
    public interface TokenRefreshApi {
        @GET("api/auth/refresh-token")
        Call<JsonObject> refreshToken(
                @Query("locale") String locale,
                @Query("Authorization") String token
        );
    }

    /**
     * Used by the refresh client in refreshToken. If building the request throws, for example
     * because OkHttp rejects a null header value, the original request is sent without the header.
     */
    public static class LegacyAuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestWithAuth;
            try {
                requestWithAuth = originalRequest.newBuilder()
                        .addHeader("Authorization", authToken)
                        .build();
                AppLog.logDebug("旧认证token：  OlderHeadersInterceptor");
            } catch (Exception e) {
                return chain.proceed(originalRequest);
            }
            return chain.proceed(requestWithAuth);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a request that already has an Authorization
        // header goes out with both. Dxka-Device-Authorization carries the App language value.
        Request modifiedRequest = originalRequest.newBuilder()
                .addHeader("Authorization", authToken)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Dxka-Device-Authorization", App.getInstance().language)
                .build();

        Response response = chain.proceed(modifiedRequest);
        // Only 401 and 403 trigger a refresh, and at most one retry is made per call. A 402 goes
        // to login without a refresh, and every other code passes through untouched.
        if (response.code() == 401 || response.code() == 403) {
            AppLog.logDebug("Token验证");
            if (authToken == null || authToken.equals(""))
                navigateToLogin();
            else {
                try {
                    String newToken = refreshToken();
                    if (newToken == null) {
                        navigateToLogin();
                    } else {
                        // The retry starts from the original request, so the bearer header here is the
                        // only Authorization added on that attempt. OkHttp sends no new request while
                        // the first response is open.
                        response.close();
                        response = chain.proceed(withBearerToken(originalRequest, newToken));
                    }

                } catch (Exception ignored) {
                }
            }

        } else if (response.code() == 402) {
            AppLog.logDebug("重新登录");

            navigateToLogin();
        }

        // If the refresh throws or yields no token, the first 401/403 response is returned unchanged.
        return response;
    }

    /**
     * The URL is rebuilt from its own builder without changes. The raw token gets the "Bearer "
     * prefix here, unlike authToken, which already holds it.
     */
    private Request withBearerToken(Request request, String token) {
        HttpUrl.Builder newUrlBuilder = request.url().newBuilder();
        return request.newBuilder()
                .addHeader("Authorization", "Bearer " + token)
                .url(newUrlBuilder.build())
                .build();
    }

    /**
     * Requires a MainActivity instance in ActivityRegistry, because the login screen is started
     * from that activity rather than from the application context.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(App.getAppContext(),LoginActivity.class);
        Activity activity = ActivityRegistry.activities.get(MainActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Returns the new access token, or null when the refresh does not yield one.
     */
    private String refreshToken() throws IOException {
        // A new client is built on each refresh, with a 10 s connect timeout and 20 s read and
        // write timeouts, and LegacyAuthInterceptor adds the current authToken as a header.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new LegacyAuthInterceptor());
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();
        TokenRefreshApi tokenRefreshApi = retrofit.create(TokenRefreshApi.class);
        String locale = App.getSystemLanguage();
        // authToken is sent both as the Authorization query parameter and, through
        // LegacyAuthInterceptor, as a header.
        Call<JsonObject> call = tokenRefreshApi.refreshToken(locale,authToken);

        retrofit2.Response<JsonObject> tokenJson = call.execute();
        if (tokenJson != null) {
            int code = tokenJson.code();
            if (code == 200) {
                // TypeToken keeps the generic BaseSingleResult<Account> type for Gson. saveAccount
                // also rewrites authToken, so later requests through intercept carry the new
                // token.
                if (tokenJson.body().isJsonObject()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseSingleResult<Account>>() {
                    }.getType();
                    AppLog.logDebug("刷新token返回数据");
                    BaseSingleResult<Account> baseResult = gson.fromJson(tokenJson.body().toString(), type);
                    Account newAccount = baseResult.data;
                    AppLog.logDebug("刷新解析后的token");
                    UserService.getInstance().saveAccount(newAccount);
                    return newAccount.access_token;
                }
            } else if (code == 401) {
                AppLog.logDebug("进入强登了：code==401");
                return null;
            }
        }else{
            AppLog.logDebug("进入强登了：tokenJson == null");
            return null;
        }
        return null;
    }

    // 登出事件触发观察者
    public interface LoginExpiredListener {
        void onLoginExpired();
    }

    public static LoginExpiredListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(LoginExpiredListener listener) {
        AuthInterceptor.loginListener = listener;
    }
}
