package unnamed;

/**
 * Forwards calls to the requester that PermissionManager sets. The package-private constructor
 * keeps creation inside PermissionManager.
 */
public class PermissionRequest2 {

    private PermissionRequester2 requester;

    PermissionRequest2() {

    }

    /**
     * Returns this so calls can be chained.
     */
    public PermissionRequest2 request(String... permissions) {
        requester.requestPermissions(permissions);
        return this;
    }

    void setRequester(PermissionRequester2 requester) {
        this.requester = requester;
    }

    public void setListener(PermissionListener listener) {
        requester.setListener(listener);
    }
}
