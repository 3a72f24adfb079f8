package unnamed;

/**
 * Receives the outcome of a request. Each event has a no-argument form and an array form.
 */
public interface PermissionListener {

    void onGranted();

    void onGranted(String[] permission);

    void onDenied();

    void onDenied(String[] permissions);
}
