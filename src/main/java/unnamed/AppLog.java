/*
 * Static wrappers over android.util.Log that write only while the shared enabled flag is true,
 * always under the current value of tag. A null message is replaced with a fixed placeholder text
 * that includes the tag, so Log never receives null. printObject and the two conditional helpers
 * add a second check on top of enabled.
 */
package unnamed;

import android.util.Log;

public class AppLog {

    public static final boolean DEBUG = false;


    /**
     * Defaults to false, so nothing reaches Logcat until a caller sets it to true.
     */
    public static boolean enabled;


    public static final String TAG = "OBLATECLib";
    /**
     * Read on every call, so reassigning it changes the tag of later messages only.
     */
    public static String tag = AppLog.TAG;


    public static void logInfo(Object message) {
        if (enabled) {
            if (message == null) {
                message = "标签" + tag + "的打印内容为空！";
            }
            Log.i(tag, message.toString());
        }
    }

    public static void logDebug(Object message) {
        if (enabled) {
            if (message == null) {
                message = "标签" + tag + "的打印内容为空！";
            }
            Log.d(tag, message.toString());
        }
    }

    public static void logError(Object message) {
        if (enabled) {
            if (message == null) {
                message = "标签" + tag + "的打印内容为空！";
            }
            Log.e(tag, message.toString());
        }
    }

    public static void logVerbose(Object message) {
        if (enabled) {
            if (message == null) {
                message = "标签" + tag + "的打印内容为空！";
            }
            Log.v(tag, message.toString());
        }
    }

    public static void logWarn(Object message) {
        if (enabled) {
            if (message == null) {
                message = "标签" + tag + "的打印内容为空！";
            }
            Log.w(tag, message.toString());
        }
    }

    public static void printObject(Object obj, boolean enabled) {

        // Always prints to standard output whatever either flag says; the parameter shadows the
        // static field, and logInfo still checks the static one, so both must be true to reach
        // Logcat.
        System.out.println("object:" + obj);
        if (enabled) {
            logInfo(obj);
        }
    }


    /**
     * Both condition and the static enabled flag must be true for anything to be written.
     */
    public static void logErrorIf(Object message, boolean condition) {

        if (condition) {
            logError(message);
        }
    }

    public static void logDebugIf(Object message, boolean condition) {

        if (condition) {
            logDebug(message);
        }
    }
}
