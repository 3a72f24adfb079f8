/*
 * Installs itself as the process-wide handler for uncaught exceptions and, for any non-null
 * throwable, shows a toast, waits two seconds and kills the process. init must run first so that
 * the context used by the toast is set. Two helpers collect app version and Build fields into a
 * shared map and write that map, together with the stack traces, to a crash log file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.belvalin.dongxingport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Only a constant label; the log calls below build their own prefix strings.
     */
    public static final String TAG = "CrashHandler";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    //程序的Context对象
    private Context context;
    //用来存储设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    //用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The previous default handler must be read before this one is installed, or it would be
        // read back as this handler itself.
        this.context = context;

        //获取系统默认的UncaughtExceptionHandler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable throwable) {

        //自己未处理且有系统默认处理器时交给系统处理，否则提示后结束进程
        if (!handleException(throwable) && defaultHandler != null) {
            // handleException returns false only for a null throwable, so this path is taken only
            // then, and only when a previous handler existed.
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // The pause gives the toast thread time to display before the process is killed;
                // System.exit follows as a second way to end it.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                AppLog.logError("CrashHandler error : " + e);
            }

            android.os.Process.killProcess(android.os.Process.myPid());
           System.exit(1);
        }
    }

    /**
     * Returns true for every non-null throwable without inspecting it. The toast runs on its own
     * thread because the crashing thread may not be able to show UI.
     */
    private boolean handleException(Throwable throwable) {
        if (throwable == null)
            return false;
        //使用Toast来显示异常信息
        new Thread() {
            public void run() {
                // Toast needs a Looper on its thread; Looper.loop then keeps this thread alive
                // until the process is killed.
                Looper.prepare();
                ToastUtil.show(context, R.mipmap.e, context.getString(R.string.b4));
                Looper.loop();
            }
        }.start();
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                // A missing versionName is stored as the text "null", and versionCode as its
                // decimal string.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logError( "CrashHandler an error occured when collect package info ----》" + e);
        }

        // Build fields are static, so get(null) reads them. A field whose value is null throws on
        // toString, and the catch skips only that field.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                AppLog.logDebug( "CrashHandler"  + field.getName() + " : " + field.get(null));
            } catch (Exception e) {
               AppLog.logError( "CrashHandler" + "an error occured when collect crash info -----》" + e);

            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes a "key=value" line, in the map's unspecified HashMap order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        LogUtil.printStackTrace(throwable, printWriter);
        Throwable cause = throwable.getCause();
        // Prints each cause in the chain after the top throwable, so nested failures appear in the
        // log.
        while (cause != null) {
            LogUtil.printStackTrace(cause, printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // With the time formatted as yyyy-MM-dd-HH-mm-ss and a timestamp of 1234, the name is
            // "crash-<time>-1234.log". The millisecond suffix separates two crashes in the same
            // second.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage is mounted, but the name is returned
            // either way. null is returned only when something in this block throws.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            AppLog.logError( "CrashHandler   an error occured while writing file..." + e);
        }
        return null;
    }
}
