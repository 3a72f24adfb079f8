package unnamed;

import android.util.Log;

import java.io.PrintWriter;

/**
 * Logs caught exceptions (with their stack trace) to logcat under one tag. The method names differ
 * only because the call sites use different ones; all of them log at error level.
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void log(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    /**
     * Same as the others, but with the message "io error".
     */
    public static void b(Throwable e) {
        Log.e(TAG, "io error", e);
    }

    /**
     * Writes this throwable's own line and stack frames, without its causes: CrashHandler walks the
     * cause chain itself and calls this once per cause.
     */
    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        // A null throwable or writer writes nothing.
        if (throwable == null || writer == null) {
            return;
        }
        writer.println(throwable);
        for (StackTraceElement element : throwable.getStackTrace()) {
            // Frames use the same "\tat " form as Throwable.printStackTrace.
            writer.println("\tat " + element);
        }
    }
}
