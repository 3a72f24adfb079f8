package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes a crash report (time, app version, device, stack trace with causes) to a file. It runs on
 * the crashing thread, so the file is complete before the process goes down.
 */
public class CrashLogWriter {

    /** Folder of the crash files, ending with a separator. */
    public static final String crashDir = InfoConstants.u + "/crash/";

    public interface Callback {
        /** Called once the file has been written (or writing failed). */
        void onFinish();
    }

    /**
     * The whole report is built in memory first, then written in one go, replacing any earlier
     * content of the file. The callback runs even when writing fails.
     */
    public static void write(Context context, Throwable throwable, File file, String time, Callback callback) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        writer.println("time=" + time);
        if (context != null) {
            try {
                // If the lookup fails, the two version lines are left out and the report goes on.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                writer.println("versionName=" + info.versionName);
                writer.println("versionCode=" + info.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        writer.println("brand=" + Build.BRAND);
        writer.println("model=" + Build.MODEL);
        writer.println("sdk=" + Build.VERSION.SDK_INT);
        writer.println();
        Throwable current = throwable;
        // Walks the cause chain, so every trace after the first follows a "Caused by: " prefix.
        while (current != null) {
            LogUtil.printStackTrace(current, writer);
            current = current.getCause();
            if (current != null) {
                writer.print("Caused by: ");
            }
        }
        writer.flush();

        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            // Missing folders are created here. If that fails, opening the stream throws and the
            // error is logged.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // UTF-8 whatever the platform's default charset is.
            out.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Runs only after the stream is closed, so the file is complete when the callback runs.
        if (callback != null) {
            callback.onFinish();
        }
    }
}
