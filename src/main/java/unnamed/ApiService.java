package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit service: the endpoints are those declared in ApiService2, built on OkHttp
 * with AuthInterceptor (token header, refresh on 401/403, login on 402), Gson and RxJava2.
 * The server is ServerConfig.baseUrl() (system property "dongxingport.server"); the service is
 * rebuilt when that setting changes.
 */
public final class ApiService {

    private static ApiService2 instance;
    private static String instanceUrl;

    private ApiService() {
    }

    public static synchronized ApiService2 getInstance() {
        String url = ServerConfig.baseUrl();
        // The service is rebuilt only when the configured URL differs from the one it was built
        // for. Callers that still hold the old service keep using the old server.
        if (instance == null || !url.equals(instanceUrl)) {
            // The client allows 10 s to connect and 20 s for each read or write. Failed
            // connections are retried.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            // Retrofit rejects a base URL whose path does not end in "/".
            instance = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService2.class);
            // The URL is recorded only after a successful build, so a build that throws leaves the
            // previous service and URL in place.
            instanceUrl = url;
        }
        return instance;
    }
}
