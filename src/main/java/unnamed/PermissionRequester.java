package unnamed;

import android.support.annotation.NonNull;

/**
 * Requests runtime permissions; the caller passes system results back through
 * onRequestPermissionsResult.
 */
public interface PermissionRequester {

    /**
     * Uses the default request code.
     */
    void request(@NonNull PermissionCallback callback, @NonNull String... permissions);

    void request(@NonNull PermissionCallback callback, int requestCode, @NonNull String... permissions);

    /**
     * 判断权限需不需要显示自定义弹窗。
     * @param permission 权限
     */
    boolean shouldShowRationale(@NonNull String permission);

    /**
     * 处理权限请求结果。
     * @param requestCode 结果匹配
     * @param permissions 权限
     * @param grantResults 结果
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
