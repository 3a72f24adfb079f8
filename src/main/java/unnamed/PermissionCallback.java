package unnamed;

/**
 * Result callbacks for a permission request. Each event has a no-argument form and an array form.
 */
public interface PermissionCallback {

    void onGranted();

    void onGranted(String[] permission);

    void onDenied();

    void onDenied(String[] permissions);
}
