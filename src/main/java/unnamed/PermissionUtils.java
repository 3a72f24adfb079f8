/*
 * Permission helpers: reads the permissions the app's package declares, checks whether given
 * permissions are granted, and caches one PermissionRequester per Activity or Fragment class. The
 * grant checks are static; the cache lives in the lazily built singleton. getPresenter builds a
 * requester through PermissionHelper the first time a class is seen and returns the cached one
 * after that, until removePresenter drops it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    private static PermissionUtils instance;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        if (instance == null) instance = new PermissionUtils();
        return instance;
    }

    /**
     * Returns a new array of the requested permissions; an unknown package or one declaring none
     * gives an empty array rather than null.
     */
    public synchronized String[] getRequestedPermissions(@NonNull Activity activity) {
        List<String> list = new ArrayList<>(1);
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        if (packageInfo != null) {
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    list.add(permission);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static synchronized boolean hasPermissions(@Nullable Context context, String... perms) {
        if (context == null) {
            return false;
        }
        // Starts true and ANDs each result, so an empty perms list yields true and any refusal
        // yields false: for {A, B} with only A granted, true & true & false = false. Every
        // permission is checked; there is no early exit.
        boolean returnValue = true;
        // Runtime permissions start at API 23, so from there the context check is used; below it
        // the package manager reports the grant made at install.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String perm : perms) {
                returnValue &= ContextCompat.checkSelfPermission(context, perm)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            for (String perm : perms) {
                returnValue &= pm.checkPermission(perm, context.getPackageName())
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return returnValue;
    }

    public static boolean isGranted(@Nullable Context context, String permission) {
        return hasPermissions(context, permission);
    }

    /**
     * Keeps a requester for a parent fragment that asks on behalf of a nested one, so the parent
     * has a helper to hand the results to (getPresenter(fragment)).
     */
    public void attachFragment(Fragment fragment) {
        getPresenter(fragment);
    }

    /**
     * Keyed by class name, so all instances of one Activity or Fragment class share one requester,
     * and the requester made for the first instance stays in place until removePresenter.
     */
    private final Map<String, PermissionRequester> presenters = new HashMap<>();

    public PermissionRequester getPresenter(Activity activity) {
        final String canonicalName = activity.getClass().getName();
        PermissionRequester presenter = presenters.get(canonicalName);
        if (presenter == null) {
            presenter = PermissionHelper.fromActivity(activity);
            presenters.put(canonicalName, presenter);
        }
        return presenter;
    }

    public PermissionRequester getPresenter(Fragment fragment) {
        final String canonicalName = fragment.getClass().getName();
        PermissionRequester presenter = presenters.get(canonicalName);
        if (presenter == null) {
            presenter = PermissionHelper.fromFragment(fragment);
            presenters.put(canonicalName, presenter);
        }
        return presenter;
    }

    /**
     * Removes the entry, so the next getPresenter for this class builds a new requester.
     */
    public void removePresenter(Activity activity) {
        final String canonicalName = activity.getClass().getName();
        presenters.remove(canonicalName);
    }

    public void removePresenter(Fragment fragment) {
        final String canonicalName = fragment.getClass().getName();
        presenters.remove(canonicalName);
    }

}
