/*
 * Gathers small app-wide helpers around one kept application context: toasts, empty-list checks,
 * soft-keyboard calls, installed-package checks, byte-size text and the app's version code. Every
 * toast form funnels into one of two show methods. Each one picks a context (the caller's
 * application context, else the stored one), hops to the main thread through runOnMain and cancels
 * the toast still on screen before showing the new one, so the static toast field holds the
 * latest. The context-free forms and getVersion read appContext, so until init runs they show
 * nothing or give 1.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Collection;

/**
 * App-wide toast and small helpers. init(Application) must run first (App.onCreate): the
 * context-free forms toast through the application context kept here.
 */
public class ToastUtil {

    /**
     * Set by init; while it is null, every toast form without a Context does nothing and
     * getVersion answers 1.
     */
    private static Context appContext;
    /**
     * The toast last shown by either show method; it is only read and written inside runnables
     * passed to runOnMain, so cancel and replace happen on the main thread.
     */
    private static Toast toast;
    /**
     * Bound to the main looper when the class loads, so anything posted here runs on the UI
     * thread, whichever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        // Keeps the application-level context, which lives as long as the process rather than as
        // long as one activity.
        appContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    // ---- plain toasts ----

    public static void showToast(String message) {
        show(appContext, message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void show(String message) {
        show(appContext, message);
    }

    public static void showMessage(String message) {
        show(appContext, message);
    }

    public static void showError(String message) {
        show(appContext, message);
    }

    public static void showText(String message) {
        show(appContext, message);
    }

    public static void toast(Context context, String message) {
        show(context, message);
    }

    /**
     * One toast at a time: a new message replaces the one still showing. Calls from a worker
     * thread are moved to the main thread. An empty message shows nothing.
     */
    public static void show(Context context, final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A caller's activity is swapped for its application context, so a queued toast holds no
        // activity. With no context given the stored one is used, and if init has not run either,
        // the call returns without showing anything.
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            return;
        }
        // Cancel and replace run inside the runnable, so toasts posted from several worker threads
        // are applied one after another on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    // ---- toasts with an icon above the text ----

    public static void showToast(Context context, int iconRes, String message) {
        show(context, iconRes, message);
    }

    public static void showIconToast(Context context, int iconRes, String message) {
        show(context, iconRes, message);
    }

    public static void showWithIcon(Context context, int iconRes, String message) {
        show(context, iconRes, message);
    }

    /**
     * Follows the same one-toast rule as the text form but builds its own view: a rounded,
     * translucent black box with an optional icon above white, centred text. An iconRes of 0
     * leaves the icon out, and the text then gets no top margin. The message is not checked for
     * emptiness here.
     */
    public static void show(Context context, final int iconRes, final String message) {
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Sizes are dp values times density: at density 2.0 the padding is 32 px, the
                // corner radius 16 px and the gap between icon and text 16 px.
                float density = ctx.getResources().getDisplayMetrics().density;
                int padding = (int) (16 * density);
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(padding, padding, padding, padding);
                GradientDrawable background = new GradientDrawable();
                // Alpha 0xCC is 204 of 255, about 80 percent opaque black.
                background.setColor(0xCC000000);
                background.setCornerRadius(8 * density);
                layout.setBackground(background);
                if (iconRes != 0) {
                    ImageView icon = new ImageView(ctx);
                    icon.setImageResource(iconRes);
                    layout.addView(icon, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                TextView text = new TextView(ctx);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setGravity(Gravity.CENTER);
                text.setText(message);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.topMargin = iconRes != 0 ? (int) (8 * density) : 0;
                layout.addView(text, textParams);

                // A custom view needs a new Toast plus setView; Toast.makeText would supply the
                // platform's own layout instead.
                toast = new Toast(ctx);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Already on the main thread, the toast runs at once and keeps its order with the caller's
        // own UI work; from any other thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ---- list checks used by the paging code: null and empty both end paging ----

    public static boolean isEmpty(Collection<?> list) {
        // null and an empty collection count the same, so a page request that returns either one
        // is treated as the end.
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    /**
     * Only a null or empty page counts as the last; a short page that still has items does not
     * stop paging.
     */
    public static boolean isLastPage(Collection<?> list) {
        return isEmpty(list);
    }

    // ---- soft keyboard ----

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus comes first, because the input method opens only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token, so the view must be attached to a
            // window; with no flags set, a keyboard that was shown explicitly is hidden as well.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        showSoftInput(context, editText);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        hideSoftInput(context, editText);
    }

    // ---- installed apps ----

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the only one turned into false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- misc ----

    /**
     * Human-readable byte count, e.g. 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String formatSize(long size) {
        // Units step by 1024 and keep two decimals above bytes: 1023 gives "1023B", and 1048575
        // gives "1024.00KB", because the unit is chosen before rounding. Anything from 1 GiB up
        // stays in GB, so 2^40 gives "1024.00GB".
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The app's versionCode (1 when it cannot be read). DatabaseHelper uses it as the schema
     * version, so a new app version runs onUpgrade.
     */
    public static int getVersion() {
        // Before init there is no package manager to ask, so the version falls back to 1.
        if (appContext == null) {
            return 1;
        }
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            // A versionCode of 0 or below is raised to 1, so the schema version stays positive.
            return info.versionCode > 0 ? info.versionCode : 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
