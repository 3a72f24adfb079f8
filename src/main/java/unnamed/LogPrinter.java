/*
 * Output sink for the logging engine: one method per log level, each taking a tag and a finished
 * message.
 */
package unnamed;

/**
 * 日志打印功能的接口，提供了打印过程中需要进行的输出过程
 *
 */
public interface LogPrinter {
    void debug(String tag, String message);
    void error(String tag, String message);
    void warn(String tag, String message);
    void info(String tag, String message);
    void verbose(String tag, String message);
    void wtf(String tag, String message);
}
