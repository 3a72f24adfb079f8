package unnamed;

/**
 * Result of a permission request: exactly one of onGranted, onDenied or onNeverAskAgain, then
 * onFinish.
 */
public interface PermissionCallback {

    /** Every permission asked for is granted. */
    void onGranted();

    /** These were refused; asking again may still show the system dialog. */
    void onDenied(String[] permissions);

    /** These were refused with "don't ask again": only the app settings can grant them now. */
    void onNeverAskAgain(String[] permissions);

    /** Called last, after whichever of the above applied. */
    void onFinish();
}
