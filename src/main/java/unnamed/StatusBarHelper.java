package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Static entry points over StatusBarTint, in the forms the activities call:
 * (activity, translucent, colour resource, dark status bar icons).
 */
public class StatusBarHelper {

    /**
     * Colours the status bar with colorRes and pads the content below it. translucent adds the
     * action bar height to that padding (StatusBarTint.setTranslucent). darkIcons asks for dark
     * status bar icons, for light colours (API 23 and up).
     */
    public static void setStatusBar(Activity activity, boolean translucent, int colorRes, boolean darkIcons) {
        // Resolves the resource id to an ARGB int, using the activity as the context.
        int color = ContextCompat.getColor(activity, colorRes);
        // StatusBarTint reads -1 (opaque white) as "no colour"; a white one bit off keeps the
        // bar white and the content below it.
        if (color == -1) {
            color = 0xFFFFFFFE;
        }
        StatusBarTint.of(activity).setStatusBarColor2(color).setTranslucent(translucent).apply();
        // Runs after apply and changes only the light-status-bar bit of the decor's flags.
        setDarkIcons(activity, darkIcons);
    }

    /**
     * Same as setStatusBar, under the name some activities call.
     */
    public static void setStatusBarColor(Activity activity, boolean translucent, int colorRes, boolean darkIcons) {
        setStatusBar(activity, translucent, colorRes, darkIcons);
    }

    /**
     * Same as setStatusBar, under the name some activities call.
     */
    public static void setup(Activity activity, boolean translucent, int colorRes, boolean darkIcons) {
        setStatusBar(activity, translucent, colorRes, darkIcons);
    }

    /**
     * Transparent status bar with the content drawn under it (the caller turns off
     * fitsSystemWindows on its root).
     */
    public static void setStatusBar(Activity activity) {
        // -1 is the value StatusBarTint reads as "no colour", which gives the transparent bar.
        StatusBarTint.of(activity).setStatusBarColor2(-1).apply();
    }

    /**
     * Transparent status and navigation bars with the content laid out under both.
     */
    public static void setTranslucent(Activity activity) {
        StatusBarTint.setFullyTransparent(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarTint.getStatusBarHeight(activity);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on. Below that, darkIcons has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Read-modify-write keeps the other visibility flags already set. Only the
            // light-status-bar bit changes.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
