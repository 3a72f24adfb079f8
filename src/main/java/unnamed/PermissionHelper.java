/*
 * Runs Android runtime permission requests for an Activity or a support Fragment and reports the
 * outcome through a PermissionCallback. A request stores the callback under its request code,
 * sorts each permission into an item list by its current state, asks the system on API 23 and
 * above only for those not yet granted, and waits for onRequestPermissionsResult, which the host
 * must forward. dispatchResult then groups the items by state, calls at most one of
 * onNeverAskAgain, onDenied or onGranted, then onFinish, and empties the list. The item list and
 * request code are per-helper state, so one helper serves one request at a time.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PermissionHelper implements PermissionRequester {

    /**
     * The two custom states lie outside the PackageManager results (granted 0, denied -1), so all
     * four states can share the item list and one switch.
     */
    private static final int STATE_NEED_REQUEST = -111;// 需要去申请

    private static final int STATE_NEVER_ASK = 111;// 被永久禁止需要手动打开

    private static final int STATE_DENIED = PackageManager.PERMISSION_DENIED;
    private static final int STATE_GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DEFAULT_REQUEST_CODE = 1;

    /**
     * Chained form: with(activity).permissions(..).request(callback), asked through the
     * activity's headless RequestPermissionFragment (see PermissionFacade).
     */
    public static PermissionRequest2 with(FragmentActivity activity) {
        return PermissionManager.getInstance().requestFor(activity);
    }

    /**
     * @param activity 实体对象
     */
    public static PermissionRequester fromActivity(Activity activity) {
        return new ActivityPermissionHelper(activity);
    }

    /**
     * @param fragment 实体对象
     */
    public static PermissionRequester fromFragment(Fragment fragment) {
        return new FragmentPermissionHelper(fragment);
    }

    /**
     * Items of the request in progress: filled by addPermissions and onRequestPermissionsResult,
     * and cleared by dispatchResult.
     */
    private List<PermissionItem> permissions = new ArrayList<>();

    private SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    /**
     * Only the latest request code is kept, so results for an earlier code are ignored once a new
     * request has started.
     */
    private int requestCode;

    /**
     * Private, so only the nested Activity and Fragment helpers can extend this class.
     */
    private PermissionHelper() {
    }

    /**
     * 将权限填充到列表。
     *
     * @param permissions 权限数列
     */
    protected void addPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Below API 23 permissions are granted at install time, so a missing one is recorded as
        // denied and never requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (PermissionUtils.isGranted(context, permission)) {
                    this.permissions.add(new PermissionItem(permission, STATE_GRANTED));
                } else {
                    this.permissions.add(new PermissionItem(permission, STATE_DENIED));
                }
            }
        } else {
            for (String permission : permissions) {
                if (PermissionUtils.isGranted(context, permission)) {
                    this.permissions.add(new PermissionItem(permission, STATE_GRANTED));
                } else {
                    this.permissions.add(new PermissionItem(permission, STATE_NEED_REQUEST));
                }
            }
        }
    }

    /**
     * 获取需要去申请的权限
     *
     * @return 权限列表
     */
    @TargetApi(23)
    protected String[] takeRequestablePermissions() {
        // Names of the items still needing a request; for example, with CAMERA granted and
        // CONTACTS not, this yields [CONTACTS].
        List<String> permissionList = new ArrayList<>();
        for (PermissionItem e : permissions) {
            if (e.getState() == STATE_NEED_REQUEST) {
                permissionList.add(e.getPermission());
            }
        }

        // Those items are removed so that the system's answers, added in
        // onRequestPermissionsResult, become their only entries and none is counted twice.
        Iterator<PermissionItem> it = permissions.iterator();
        while (it.hasNext()) {
            PermissionItem x = it.next();
            if (x.getState() == STATE_NEED_REQUEST) {
                it.remove();
            }
        }

        // Null rather than an empty array signals that nothing needs asking; callers then dispatch
        // at once.
        return permissionList.size() == 0 ? null : permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * 是否被永久禁止。
     *
     * @param permission 权限
     * @param state      状态
     */
    private boolean isPermanentlyDenied(String permission, int state) {
        // A denial for which the system would show no rationale is treated as permanently denied.
        return state == STATE_DENIED && !shouldShowRationale(permission);
    }

    @Override
    public void request(@NonNull PermissionCallback callback, @NonNull String... permissions) {
        request(callback, DEFAULT_REQUEST_CODE, permissions);
    }

    @Override
    public void request(@NonNull PermissionCallback callback, int requestCode, @NonNull String... permissions) {
        // The callback is stored under its code and the code is remembered; subclasses then
        // classify and request the permissions.
        callbacks.put(requestCode, callback);
        this.requestCode = requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty results and results for another request code are dropped, which leaves the stored
        // callback uncalled.
        if (permissions.length == 0 || requestCode != this.requestCode) {
            return;
        }
        // grantResults pairs with permissions by index: CONTACTS denied with no rationale becomes
        // STATE_NEVER_ASK, while CONTACTS denied with a rationale stays -1, STATE_DENIED.
        for (int i = 0; i < permissions.length; i++) {
            if (isPermanentlyDenied(permissions[i], grantResults[i])) {
                this.permissions.add(new PermissionItem(permissions[i], STATE_NEVER_ASK));
            } else {
                this.permissions.add(new PermissionItem(permissions[i], grantResults[i]));
            }
        }
        dispatchResult();
    }

    /**
     * 分析回调结果。
     */
    protected void dispatchResult() {
        // When no callback is stored for the code nothing is reported, but the item list is still
        // cleared below.
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            List<String> grantedList = null, deniedList = null, permanentlyDeniedList = null;

            for (PermissionItem e : permissions) {
                switch (e.getState()) {
                    case STATE_GRANTED:
                        if (grantedList == null) {
                            grantedList = new ArrayList<>();
                        }
                        grantedList.add(e.getPermission());
                        break;
                    case STATE_DENIED:
                        if (deniedList == null) {
                            deniedList = new ArrayList<>();
                        }
                        deniedList.add(e.getPermission());
                        break;
                    case STATE_NEVER_ASK:
                        if (permanentlyDeniedList == null) {
                            permanentlyDeniedList = new ArrayList<>();
                        }
                        permanentlyDeniedList.add(e.getPermission());
                }
            }
            // 处理回调结果。
            if (permanentlyDeniedList != null) {
                callback.onNeverAskAgain(permanentlyDeniedList.toArray(new String[permanentlyDeniedList.size()]));
            } else if (deniedList != null) {
                callback.onDenied(deniedList.toArray(new String[deniedList.size()]));
            } else if (grantedList != null) {
                callback.onGranted();
            }
            callback.onFinish();
            // Removing the entry makes each callback fire once; a repeated result for the same
            // code finds no callback.
            callbacks.remove(requestCode);
        }

        permissions.clear();
    }

    /**
     * 针对 Activity 的权限请求帮助类。
     */
    static final class ActivityPermissionHelper extends PermissionHelper {

        private Activity activity;

        public ActivityPermissionHelper(@Nullable Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldShowRationale(@NonNull String permission) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        @Override
        public void request(@NonNull PermissionCallback callback, int requestCode, @NonNull String... permissions) {
            super.request(callback, requestCode, permissions);
            addPermissions(activity, permissions);

            // Below API 23 every state is already final, so the result is reported synchronously
            // inside request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dispatchResult();
                return;
            }
            String[] requestable = takeRequestablePermissions();
            if (requestable == null) {
                dispatchResult();
                return;
            }
            // The outcome arrives in the Activity's onRequestPermissionsResult, which has to
            // forward it to this helper for the callback to run.
            ActivityCompat.requestPermissions(activity, requestable, requestCode);
        }
    }

    /**
     * 针对 Fragment 的权限请求帮助类。
     */
    static class FragmentPermissionHelper extends PermissionHelper {

        /**
         * Weak references keep the helper from holding the fragment in memory; request and result
         * handling check for a cleared reference.
         */
        private WeakReference<Fragment> fragmentRef;

        private WeakReference<Context> contextRef;

        public FragmentPermissionHelper(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            // The context is read once here; if the fragment is not attached yet, the stored
            // context is null and each request stops early.
            contextRef = new WeakReference<>(fragmentRef.get().getContext());
        }

        @Override
        public boolean shouldShowRationale(@NonNull String permission) {
            // Fragment 已被回收时返回 false
            if (fragmentRef.get() != null) {
                return fragmentRef.get().shouldShowRequestPermissionRationale(permission);
            }
            return false;
        }

        /*
         * 如果是嵌套的 Fragment ，以parent Fragment 的请求为准。
         */
        @Override
        public void request(@NonNull PermissionCallback callback, int requestCode, @NonNull String... permissions) {
            super.request(callback, requestCode, permissions);
            Context context = contextRef.get();
            // With the context gone, the request stops after storing the callback, and that
            // callback is never called.
            if (context == null) {
                return;
            }
            addPermissions(context, permissions);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dispatchResult();
                return;
            }
            String[] requestable = takeRequestablePermissions();
            if (requestable == null) {
                dispatchResult();
                return;
            }
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // A nested fragment sends the request through its parent, so the result comes back to
            // the parent first.
            Fragment parent = fragment.getParentFragment();
            if (parent != null) {
                PermissionUtils.getInstance().attachFragment(parent);
                parent.requestPermissions(requestable, requestCode);
            } else {
                fragment.requestPermissions(requestable, requestCode);
            }
        }

        /*
         * 注意，如果重写了 onRequestPermissionResult(int, String[], int[]) ，请调用基类方法
         * {@link PermissionHelper#onRequestPermissionsResult(int, String[], int[])} 传递参数。
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Only a top-level fragment forwards the result to each of its child fragments, so a
            // nested request answered through the parent reaches the child; the helper then
            // handles the result itself.
            if (fragment.getParentFragment() == null) {// 这里获取的是 Nested Fragment 列表
                List<Fragment> allFragment = fragment.getChildFragmentManager().getFragments();
                if (allFragment != null) {
                    for (Fragment current : allFragment) {
                        current.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
