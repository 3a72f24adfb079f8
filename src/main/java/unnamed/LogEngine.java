package unnamed;

/**
 * 抽象的日志打印引擎，可根据实际情况继续修改，只需要实现自定义的打印引擎即可实现对应的日志操作
 *
 */
public interface LogEngine {

    /*
     * @param tag tag
     * @return the chain of methods to be used for logging using a custom tag and methodCount
     */
    LogEngine withTagAndDepth(String tag, int methodCount);

    /**
     * 日志打印引擎配置共有
     *
     * @return 打印引擎的默认配置
     * @see LogConfig
     */
    LogConfig configure();

    /**
     * 设置默认 tag 的配置打印引擎
     *
     * @param tag 自定义 tag
     * @return 自定义 tag 的配置打印引擎
     * @see LogConfig
     */
    LogConfig configure(String tag);

    /**
     * 用于记录 debug 日志的公共方法
     *
     * @param message 日志信息
     * @param args    用于填充信息
     */
    void debug(String message, Object... args);

    /**
     * 用于记录 error 日志的公共方法
     *
     * @param throwable 可选Throwable，当不需要时可以为 {@code null}
     * @param message   日志信息
     * @param args      用于填充信息
     */
    void error(Throwable throwable, String message, Object... args);

    /**
     * 用于记录 info 日志的公共方法
     *
     * @param message 日志信息
     * @param args    用于填充信息
     */
    void info(String message, Object... args);

    /**
     * 用于记录 verbose 日志的公共方法
     *
     * @param message 日志信息
     * @param args    用于填充信息
     */
    void verbose(String message, Object... args);

    /**
     * 用于记录 warn 日志的公共方法
     *
     * @param message 日志信息
     * @param args    用于填充信息
     */
    void warn(String message, Object... args);

    /**
     * 用于记录 wtf 日志的公共方法
     *
     * @param message 日志信息
     * @param args    用于填充信息
     */
    void wtf(String message, Object... args);

    /**
     * 输出json到日志中
     */
    void printJson(String json);

    /**
     * 输出xml到日志中
     */
    void printXml(String xml);

    /**
     * 提供了拓展引擎自行处理输出日志的方法
     *
     * @param msg  日志内容
     * @param args 用于填充信息
     */
    void log(String msg, Object... args);

    /**
     * 重置所有利用本引擎的配置
     */
    void reset();

}
