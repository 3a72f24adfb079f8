/*
 * Installs itself as the process-wide uncaught exception handler, writes each crash to a
 * timestamped text file through CrashLogWriter, and tells an optional listener when the writer
 * reports it has finished. install must run before a crash so the previous handler and the
 * application context are captured. After starting the write, control passes on a new thread to
 * the previous handler, or the process is killed when there was none.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private static CrashHandler2 INSTANCE=new CrashHandler2();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context appContext;

    private CrashFileCallback crashListener;

    public static CrashHandler2 getInstance() {
        return INSTANCE;
    }

    public void install(Context context) {
        // The earlier handler is kept so crashes still reach it after this handler has run.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        long timestamp = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
        final File crashFile = new File(CrashLogWriter.crashDir + "crash" + time + ".txt");
        CrashLogWriter.write(appContext, throwable, crashFile, time, new CrashLogWriter.Callback() {
            @Override
            public void onFinish() {
                if (crashListener != null) {
                    notifyCrashFile(crashFile);
                }
            }
        });
        LogUtil.logException(throwable);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare lets the new thread run a message loop, which Looper.loop enters
                // after the crash has been handed on.
                Looper.prepare();
                try {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, throwable);
                    } else {
                        Process.killProcess(Process.myPid());
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * 设置崩溃文件的回调。
     * @param listener 回调
     * @return 返回自身
     */
    public CrashHandler2 setCallback(CrashFileCallback listener) {
        crashListener = listener;
        return this;
    }

    private void notifyCrashFile(File file) {
        crashListener.onCrashFile(file);
    }
}
