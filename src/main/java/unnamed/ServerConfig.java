package unnamed;

/**
 * The one setting for the app's server: the system property "dongxingport.server", read by
 * ApiService and by the token refresh calls in AuthInterceptor and SessionInterceptor.
 */
public final class ServerConfig {

    public static final String SERVER_PROPERTY = "dongxingport.server";
    public static final String DEFAULT_SERVER = "https://app.service.example/";

    private ServerConfig() {
    }

    /**
     * The base URL of the app's server, always ending in "/" because the paths are relative.
     */
    public static String baseUrl() {
        // The property is read on every call, so a value set at runtime applies to URLs built
        // afterwards.
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }
}
