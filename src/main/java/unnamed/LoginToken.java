package unnamed;

/**
 * The login token under the name some screens use: LoginToken.authToken is AuthInterceptor.authToken.
 */
public class LoginToken extends AuthInterceptor {
}
