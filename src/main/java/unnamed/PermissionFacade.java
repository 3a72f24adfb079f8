/*
 * Static entry point: with(...) returns the PermissionRequest2 that the PermissionManager
 * singleton keeps for the activity's fragment manager, so a fragment and its host activity get the
 * same request; setDebug writes the manager's shared debug flag.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class PermissionFacade {

    private PermissionFacade() {

    }

    public static PermissionRequest2 with(FragmentActivity activity) {
        return PermissionManager.getInstance().requestFor(activity);
    }

    public static PermissionRequest2 with(Fragment fragment) {
        return PermissionManager.getInstance().requestFor(fragment);
    }

    public static void setDebug(boolean debug) {
        PermissionManager.debug = debug;
    }
}
