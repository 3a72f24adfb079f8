/*
 * Builder-style handle for one permission request, bound to the PermissionRequester2 that
 * PermissionManager sets right after construction; every public method goes through that
 * requester, so it has to be set first.
 */
package unnamed;

public class PermissionRequest2 {

    private PermissionRequester2 requester;

    /**
     * Empty until permissions(..) is called, so request(callback) made before that asks for
     * nothing.
     */
    private String[] permissions = new String[0];

    PermissionRequest2() {

    }

    /**
     * Asks at once for the given permissions, leaving the stored list and the current listener as
     * they are.
     */
    public PermissionRequest2 request(String... permissions) {
        requester.requestPermissions(permissions);
        return this;
    }

    /**
     * The permissions the next request(callback) / callback(listener) asks for.
     */
    public PermissionRequest2 permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks for the permissions given to permissions(..) and reports to callback.
     */
    public PermissionRequest2 request(PermissionCallback callback) {
        requester.setListener(callback);
        requester.requestPermissions(permissions);
        return this;
    }

    public PermissionRequest2 callback(PermissionCallback callback) {
        return request(callback);
    }

    void setRequester(PermissionRequester2 requester) {
        this.requester = requester;
    }

    public void setListener(PermissionListener listener) {
        requester.setListener(listener);
    }
}
