/*
 * Receiver of requests: sets the callback and asks for permissions.
 */
package unnamed;

public interface PermissionRequester2 {

    void setListener(PermissionCallback listener);

    void requestPermissions(String... permissions);
}
