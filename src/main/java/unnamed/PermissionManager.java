/*
 * Gives out one PermissionRequest2 for each FragmentManager by adding a view-less
 * RequestPermissionFragment to it under FRAGMENT_TAG and storing the request on that fragment. The
 * activity and fragment entry points both resolve to the activity's support FragmentManager, so an
 * activity and its fragments share one fragment and one request. The singleton also carries the
 * debug flag that PermissionFacade.setDebug sets.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.oblatec.core.permission.per.RequestPermissionFragment;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    static final String FRAGMENT_TAG = "com.luyinbros.permission.manager";

    public static boolean debug;
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fragments created here, keyed by their manager. commitAllowingStateLoss only schedules the
     * add, so findFragmentByTag misses the fragment until the transaction runs; this map lets a
     * second call made before then reuse it instead of adding another.
     */
    public final Map<FragmentManager, RequestPermissionFragment> fragments = new HashMap<>();

    private PermissionManager() {

    }

    public PermissionRequest2 requestFor(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return requestFor(fragmentManager);
    }

    public PermissionRequest2 requestFor(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached has no activity, so there is no FragmentManager to host
        // the request fragment.
        if (activity == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return requestFor(fragmentManager);
    }


    public PermissionRequest2 requestFor(FragmentManager fragmentManager) {
        RequestPermissionFragment fragment = getOrCreateFragment(fragmentManager);
        PermissionRequest2 request = fragment.getPermissionRequest();
        // The request lives on the fragment, so later calls return the same PermissionRequest2,
        // keeping its permissions and listener, already wired to that fragment as its requester.
        if (request == null) {
            request = new PermissionRequest2();
            request.setRequester(fragment);
            fragment.setPermissionRequest(request);
        }
        return request;
    }

    RequestPermissionFragment getOrCreateFragment(FragmentManager fragmentManager) {
        // The tag lookup comes first, so a fragment already committed under FRAGMENT_TAG is reused
        // before the map is consulted.
        RequestPermissionFragment current = (RequestPermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = fragments.get(fragmentManager);

            if (current == null) {
                current = new RequestPermissionFragment();
                fragments.put(fragmentManager, current);
                fragmentManager.beginTransaction().add(current, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        }
        return current;
    }

}
