/*
 * Collects logging options through chained setters that each return the same object; the defaults
 * are two method lines, thread info shown, offset zero, border shown and the full log level.
 */
package unnamed;

import com.oblatec.core.manager.log.LogLevel;

/**
 * 日志打印配置类，通过{@link Logger#configure()}获取配置类
 *
 */
public final class LogConfig {
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private boolean showBorder = true;
    private LogLevel logLevel = LogLevel.FULL;
    private LogPrinter printer;

    public LogConfig hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public LogConfig setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    /**
     * Negative counts are clamped to zero, so a value of -3 is stored as 0.
     */
    public LogConfig setMethodCount(int methodCount) {
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.methodCount = methodCount;
        return this;
    }

    public LogConfig setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogConfig setMethodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    public LogConfig setPrinter(LogPrinter printer) {
        this.printer = printer;
        return this;
    }

    /*
     * @return method count to show
     */
    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    /**
     * Creates an AndroidLogPrinter on the first call when no printer was set, and keeps it for
     * later calls.
     */
    public LogPrinter getPrinter() {
        if (printer == null) {
            printer = new AndroidLogPrinter();
        }
        return printer;
    }

}
