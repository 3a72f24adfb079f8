/*
 * Screen measurements and window helpers built on an Activity or Context: display size from
 * WindowManager metrics, status bar height by two different lookups, window alpha, content top and
 * orientation. Two capture methods render the decor view's drawing cache and crop it to the
 * display size; one of them also starts below the visible frame's top. Two sizing methods turn an
 * item's "width,height" string into cell sizes for a two-column layout, using the display width as
 * the base.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;

/**
 * screen util
 */
public class ScreenUtil {

    /**
     * Private constructor: only static members.
     */
    private ScreenUtil() {
    }

    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics with the default display's size in pixels.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context context
     * @return screen height
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        // Stays -1 when the reflective lookup of the internal dimen field fails; the exception is
        // logged, not thrown.
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeightFromResources(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the result is then 0, unlike
        // the -1 of getStatusBarHeight.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置窗口透明度
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // alpha is the window opacity from 0.0 (transparent) to 1.0 (opaque); it takes effect only
        // once setAttributes is called.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * 获取内容top
     */
    public static int getContentTop(Activity activity) {
        return activity.getWindow().findViewById(android.R.id.content).getTop();
    }

    /**
     * 是否横屏
     *
     * @return true is land
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static Bitmap captureScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache returns the rendered decor
        // view, and it is destroyed only after the crop has copied it.
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        int width = getScreenWidth(activity);
        int heigth = getScreenHeight(activity);
        // The cache must be at least the display size, or createBitmap throws
        // IllegalArgumentException.
        Bitmap res = Bitmap.createBitmap(bmp, 0, 0, width, heigth);
        cv.destroyDrawingCache();
        return res;
    }

    public static Bitmap captureScreenBelowStatus(Activity activity) {

        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b1 = v.getDrawingCache();
        // 获取状态栏的高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is 0 when nothing covers the top, and the crop below then keeps the full
        // height.
        int statusBarHeight = frame.top;

        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);

        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, screenWidth, screenHeight
                - statusBarHeight);

        v.destroyDrawingCache();
        return b;
    }

    /**
     * act_peoplePage_momentsFocus item size
     */
    public static void computeFocusItemSize(Context context,
                                            PeopleMomentsFocusBean.PeopleMomentsFocusBean1 item) {
        // (width - 48) / 2 is integer division before widening to float: a 1080-pixel display
        // gives 516, and a 1081-pixel one also gives 516.
        float itemBaseWidth = (ScreenUtil.getScreenWidth(context) - (24 + 24)) / 2;

        try {
            // A null size throws and lands in the catch, which makes the item a square of the base
            // width; so does any NumberFormatException from parseInt.
            String[] siz = item.size.split(",");
            // Anything other than exactly two comma-separated parts, such as "800" or "1,2,3",
            // gives a square cell of the base width.
            if (siz.length != 2) {
                item.itemWidth = item.itemHeight = (int) itemBaseWidth;
            } else {
                // imgWidth
                if (!(siz[0] == null || siz[0].equals("") || !CountFormatter.isNumeric(siz[0]))) {
                    item.imgWidth = Integer.parseInt(siz[0]);
                } else {
                    item.imgWidth = (int) itemBaseWidth;
                }
                // imgHeight
                if (!(siz[1] == null || siz[1].equals("") || !CountFormatter.isNumeric(siz[1]))) {
                    item.imgHeight = Integer.parseInt(siz[1]);
                } else {
                    item.imgHeight = (int) itemBaseWidth;
                }
                // The image is scaled to the cell width and the height follows: size "1032,1500"
                // on a 1080 display gives ratio 516 / 1032 = 0.5 and itemHeight 750.
                float ratio = itemBaseWidth / item.imgWidth;
                item.itemWidth = (int) (itemBaseWidth);
                item.itemHeight = (int) (item.imgHeight * ratio);
                // Caps the cell at twice the base width: size "1032,3000" would give 1500 and is
                // cut to 1032.
                if (item.itemHeight > itemBaseWidth * 2) {
                    item.itemHeight = (int) (itemBaseWidth * 2);
                }
            }
        } catch (Exception e) {
            item.itemWidth = item.itemHeight = (int) itemBaseWidth;
        }
    }

    /**
     * act_peoplePage_commentsNotes item size
     */
    public static void computeCommentItemSize(Context context,
                                              PeopleCommentsNotesBean.PeopleCommentsNotesBean1 item) {
        float itemBaseWidth = (ScreenUtil.getScreenWidth(context) - (24 + 24)) / 2;

        try {
            String[] siz = item.size.split(",");
            if (siz.length != 2) {
                item.itemWidth = item.itemHeight = (int) itemBaseWidth;
            } else {
                // imgWidth
                if (!(siz[0] == null || siz[0].equals("") || !CountFormatter.isNumeric(siz[0]))) {
                    item.imgWidth = Integer.parseInt(siz[0]);
                } else {
                    item.imgWidth = (int) itemBaseWidth;
                }
                // imgHeight
                if (!(siz[1] == null || siz[1].equals("") || !CountFormatter.isNumeric(siz[1]))) {
                    item.imgHeight = Integer.parseInt(siz[1]);
                } else {
                    item.imgHeight = (int) itemBaseWidth;
                }
                // Same scaling as computeFocusItemSize but without the height cap, so tall images
                // give tall cells.
                float ratio = itemBaseWidth / item.imgWidth;
                item.itemWidth = (int) (itemBaseWidth);
                item.itemHeight = (int) (item.imgHeight * ratio);
            }
        } catch (Exception e) {
            item.itemWidth = item.itemHeight = (int) itemBaseWidth;
        }
    }
}
