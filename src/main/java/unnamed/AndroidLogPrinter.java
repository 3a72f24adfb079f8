/*
 * Sends each LogPrinter call to the android.util.Log method of the same level, passing tag and
 * message through unchanged; LogConfig falls back to this printer when none has been set.
 */
package unnamed;

import android.util.Log;

/**
 * 默认日志打印实现类
 *
 */
public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }

}
