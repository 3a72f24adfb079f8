/*
 * OkHttp interceptor that adds the shared static token as an Authorization header to every
 * outgoing request.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    public static String token = "";//请赋值

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder;
        try {
            builder = request.newBuilder();
            builder.addHeader("Authorization", token);
            request = builder.build();
            // Logs a fixed placeholder, not the token value.
            Log.d("认证token：", "token:***");

        } catch (Exception e) {
            return chain.proceed(request);
        }
        return chain.proceed(request);

    }
}
