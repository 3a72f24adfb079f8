package unnamed;

/**
 * The cached user info under the name some screens use: the same singleton as AccountRequests.
 */
public class UserInfoManager extends AccountRequests {
}
