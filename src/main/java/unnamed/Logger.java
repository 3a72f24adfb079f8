package unnamed;

/**
 * 日志打印类，集成了自定义的日志打印引擎，包括自定义tag和控制打印基础功能的设置
 *
 */
public class Logger {

    private static final String TAG = "EXLOGCAT";

    /**
     * Every static call goes through this engine; reset() replaces it with a default engine until
     * configure() runs again.
     */
    private static LogEngine logger = new DefaultLogEngine();

    private Logger() {}

    /**
     *
     * @return 日志打印配置{@link LogConfig}
     */
    public static LogConfig configure() {
        return configure(TAG);
    }

    /**
     * 配置日志打印的引擎
     * @param tag 默认的日志 tag
     * @return 日志打印配置{@link LogConfig}
     */
    public static LogConfig configure(String tag) {
        // Each configure call builds a new engine, dropping any earlier settings.
        logger = new DefaultLogEngine();
        return logger.configure(tag);
    }

    /**
     * 重置日志打印配置
     */
    public static void reset() {
        logger.reset();
        // A default engine stays in place so logging calls keep working until configure()
        // is called.
        logger = new DefaultLogEngine();
    }

    /**
     * 使用自定义 tag 设置引擎
     * @param tag 自定义 tag
     * @return 日志打印引擎
     */
    public static LogEngine withTag(String tag) {
        // Keeps the configured method count and swaps only the tag.
        return logger.withTagAndDepth(tag, logger.configure().getMethodCount());
    }

    /**
     * 使用自定义 depth 设置引擎
     * @param methodCount 自定义 methodCount
     * @return 日志打印引擎
     */
    public static LogEngine atDepth(int methodCount) {
        // A null tag leaves the engine to choose the tag.
        return logger.withTagAndDepth(null, methodCount);
    }

    /**
     * 使用自定义 tag 和自定义 methodCount 配置引擎
     * @param tag 自定义 tag
     * @param methodCount 自定义 methodCount
     * @return 日志打印引擎
     */
    public static LogEngine withTagAndDepth(String tag, int methodCount) {
        return logger.withTagAndDepth(tag, methodCount);
    }

    public static void debug(String message, Object... args) {
        logger.debug(message, args);
    }

    public static void error(String message, Object... args) {
        // Passing null for the throwable logs the message alone.
        logger.error(null, message, args);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        logger.error(throwable, message, args);
    }

    public static void info(String message, Object... args) {
        logger.info(message, args);
    }

    public static void verbose(String message, Object... args) {
        logger.verbose(message, args);
    }

    public static void warn(String message, Object... args) {
        logger.warn(message, args);
    }

    public static void wtf(String message, Object ... args) {
        logger.wtf(message, args);
    }

    public static void printJson(String json) {
        logger.printJson(json);
    }

    public static void printXml(String xml) {
        logger.printXml(xml);
    }
}
