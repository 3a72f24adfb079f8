/*
 * Static shortcuts that fetch resources through the application context from App.getAppContext(),
 * plus a helper that darkens an RGB color.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.belvalin.dongxingport.App;

public class ResourceUtil {
    /**
     * Private constructor: the class has only static members.
     */
    private ResourceUtil() {
    }

    public static Resources getResources() {
        return App.getAppContext().getResources();
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(App.getAppContext(), resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getAppContext(), resId);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int darkenColor(int color, int percent) {
        // percent is measured against 255, not 100: percent 51 gives f = 0.8, so a red channel of
        // 200 becomes (int)(160 + 0.5) = 160. Each channel is rounded to nearest, and the input
        // alpha is dropped.
        float f = 1.0f - (percent / 255.0f);
        int r = (int) (((color & 0x00FF0000) >> 16) * f + 0.5);
        int g = (int) (((color & 0x0000FF00) >> 8) * f + 0.5);
        int b = (int) ((color & 0x000000FF) * f + 0.5);
        // result is always fully opaque
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
