package com.oblatec.core.permission.per;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionCallback;
import unnamed.PermissionRequest2;
import unnamed.PermissionRequester2;

/**
 * Headless fragment that PermissionManager adds to a FragmentManager to ask for runtime
 * permissions and receive the answer, so the host activity or fragment needs no
 * onRequestPermissionsResult of its own. A request made before the fragment is attached (the add
 * transaction runs later) is kept and started once it is.
 */
public class RequestPermissionFragment extends Fragment implements PermissionRequester2 {

    /**
     * The support library accepts only request codes within the low 16 bits; 0x2F fits.
     */
    private static final int REQUEST_CODE = 0x2F;

    private PermissionRequest2 permissionRequest;
    private PermissionCallback listener;
    /**
     * Only the latest call made before attach is kept; an earlier one is overwritten.
     */
    private String[] pending;
    /**
     * The permissions of the last system request, used when the answer comes back empty. Starts
     * empty rather than null so that loop never meets null.
     */
    private String[] asked = new String[0];

    public RequestPermissionFragment() {
    }

    public PermissionRequest2 getPermissionRequest() {
        return permissionRequest;
    }

    public void setPermissionRequest(PermissionRequest2 permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replays a request made before attach. pending is cleared first so the replay, now added,
        // cannot store it again.
        if (pending != null) {
            String[] permissions = pending;
            pending = null;
            requestPermissions(permissions);
        }
    }

    @Override
    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    /**
     * Granted permissions are not asked again; when all are granted the callback answers at once.
     */
    @Override
    public void requestPermissions(String... permissions) {
        // Not yet attached: there is no context to check with and no way to ask yet, so the
        // request waits for onCreate.
        if (!isAdded()) {
            pending = permissions;
            return;
        }
        Context context = getContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Nothing missing: both lists empty, so the listener gets onGranted then onFinish
            // without any dialog.
            deliver(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Install-time permissions: what is missing now cannot be granted by asking.
            deliver(missing, new ArrayList<String>());
            return;
        }
        // Only the missing permissions are asked, e.g. CAMERA granted and STORAGE missing asks
        // STORAGE alone.
        asked = missing.toArray(new String[missing.size()]);
        // This calls Fragment's two-argument method, not this class's varargs one. The answer
        // arrives in onRequestPermissionsResult below.
        requestPermissions(asked, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        if (permissions.length == 0) {
            // The request was interrupted (for example the dialog was dismissed by a restart):
            // nothing was granted.
            for (String permission : asked) {
                denied.add(permission);
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            // A result missing for a permission counts as not granted.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                continue;
            }
            // Refused without a rationale to show means "don't ask again" was ticked.
            if (shouldShowRequestPermissionRationale(permissions[i])) {
                denied.add(permissions[i]);
            } else {
                neverAsk.add(permissions[i]);
            }
        }
        deliver(denied, neverAsk);
    }

    /**
     * Only one outcome is reported, by priority: never-ask-again over denied over granted.
     * onFinish always follows it. With no listener set the result is dropped.
     */
    private void deliver(List<String> denied, List<String> neverAsk) {
        PermissionCallback callback = listener;
        if (callback == null) {
            return;
        }
        if (!neverAsk.isEmpty()) {
            callback.onNeverAskAgain(neverAsk.toArray(new String[neverAsk.size()]));
        } else if (!denied.isEmpty()) {
            callback.onDenied(denied.toArray(new String[denied.size()]));
        } else {
            callback.onGranted();
        }
        callback.onFinish();
    }
}
