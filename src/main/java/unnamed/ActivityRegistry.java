package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live activities, one per class (the latest created). The activity base classes add each
 * activity in onCreate and take it out in onDestroy; AuthInterceptor looks MainActivity up here to
 * start login, and the exit path finishes them all.
 */
public class ActivityRegistry {

    /**
     * A LinkedHashMap keeps registration order, so finishAll finishes the activities in the order
     * they were registered.
     */
    public static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static synchronized void register(Activity activity) {
        // A second instance of the same class replaces the first, and the older one is no longer
        // tracked.
        activities.put(activity.getClass(), activity);
    }

    /**
     * Removes the entry only while it still is this activity, so a newer instance of the same class
     * stays registered.
     */
    public static synchronized void unregister(Activity activity) {
        if (activities.get(activity.getClass()) == activity) {
            activities.remove(activity.getClass());
        }
    }

    public static synchronized void finishAll() {
        // The loop runs over a copy and the map is emptied first, so unregister calls made while
        // finishing cannot change the list being walked.
        List<Activity> list = new ArrayList<>(activities.values());
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
