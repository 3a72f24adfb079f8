/*
 * Sends each request and, when the response is 401 or 402, gets a session value from a refresh
 * endpoint. It then resends the original request once with that value as a JSESSIONID cookie. The
 * refresh uses its own Retrofit instance with a default client, so this interceptor does not run
 * on the refresh call.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SessionInterceptor implements Interceptor {

    // 定义Retrofit接口
    public interface SessionRefreshApi {
        @FormUrlEncoded
        @POST("api/auth/refresh")
        Call<JsonObject> refreshSession();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // 发送原请求
        Response response = chain.proceed(originalRequest);

        // 检查是否为401或402错误
        if (isUnauthorized(response)) {

            // 刷新会话并获取新的JSESSIONID
            String newJsessionid = fetchSessionCookie();

            // 更新请求并重新发送
            Request fixedRequest = originalRequest.newBuilder()
                    .header("Cookie", "JSESSIONID=" + newJsessionid)
                    .build();
            // header() replaces any existing Cookie header, and the retry's response is returned
            // whatever its status.
            return chain.proceed(fixedRequest);
        }

        return response;
    }

    private boolean isUnauthorized(Response response) {
        // 检查是否为401或402错误
        return response.code() == 401 || response.code() == 402;
    }

    private String fetchSessionCookie() throws IOException {
        // 使用Retrofit调用/api/auth/refresh端点
        Retrofit refreshRetrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SessionRefreshApi refreshApi = refreshRetrofit.create(SessionRefreshApi.class);
        Call<JsonObject> refreshCall = refreshApi.refreshSession();

        retrofit2.Response<JsonObject> refreshResponse = refreshCall.execute();
        JsonObject responseData =refreshResponse.body();
        // 解析响应数据并提取新的JSESSIONID
        String jsessionId = responseData.get("Token").toString();
        return jsessionId;
    }
}
