/*
 * Every log call ends in the synchronized print, which first takes this thread's one-shot tag and
 * frame count, then stops if the level is NONE, builds the text (formatted with args, plus a stack
 * trace) and sends the box line by line to the printer of the current config. tag and config are
 * shared by all threads and are replaced together by configure(String) and reset. printJson and
 * printXml pretty-print their input and log it at debug level, or log the parse error at error
 * level.
 */
package unnamed;

import com.oblatec.core.manager.log.LogLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The engine behind Logger: prints each message in a box with the calling thread and the last
 * methodCount calling methods, through the configured LogPrinter. Long messages are split into
 * chunks logcat accepts. withTagAndDepth applies to the next message of the calling thread only.
 */
public class DefaultLogEngine implements LogEngine {

    private static final String DEFAULT_TAG = "EXLOGCAT";
    /** logcat drops the rest of an entry above about 4 KB. */
    private static final int CHUNK_SIZE = 4000;
    private static final int JSON_INDENT = 2;

    /**
     * These values match the android.util.Log priorities VERBOSE 2 to ASSERT 7; here they only
     * choose the printer method in printLine.
     */
    private static final int DEBUG = 3;
    private static final int ERROR = 6;
    private static final int INFO = 4;
    private static final int VERBOSE = 2;
    private static final int WARN = 5;
    private static final int ASSERT = 7;

    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String SIDE = "│ ";

    /**
     * Used for every message that has no pending per-thread tag from withTagAndDepth.
     */
    private String tag = DEFAULT_TAG;
    /**
     * configure(String) and reset replace this object, so a LogConfig obtained earlier from
     * configure() no longer affects output after either call.
     */
    private LogConfig config = new LogConfig();
    /**
     * Held per thread so one thread's override cannot land on another thread's message; print
     * clears it after one use.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    @Override
    public LogEngine withTagAndDepth(String tag, int methodCount) {
        // A null tag keeps whatever tag is already pending, but the method count is always
        // overridden.
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(methodCount);
        return this;
    }

    @Override
    public LogConfig configure() {
        return config;
    }

    @Override
    public LogConfig configure(String tag) {
        if (tag == null || tag.length() == 0) {
            throw new IllegalArgumentException("tag may not be empty");
        }
        this.tag = tag;
        // A new tag also drops every earlier setting, because the config is replaced, not edited.
        config = new LogConfig();
        return config;
    }

    @Override
    public void debug(String message, Object... args) {
        print(DEBUG, null, message, args);
    }

    @Override
    public void error(Throwable throwable, String message, Object... args) {
        print(ERROR, throwable, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        print(INFO, null, message, args);
    }

    @Override
    public void verbose(String message, Object... args) {
        print(VERBOSE, null, message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        print(WARN, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        print(ASSERT, null, message, args);
    }

    @Override
    public void printJson(String json) {
        if (json == null || json.trim().length() == 0) {
            debug("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                debug(new JSONObject(trimmed).toString(JSON_INDENT));
                return;
            }
            if (trimmed.startsWith("[")) {
                debug(new JSONArray(trimmed).toString(JSON_INDENT));
                return;
            }
            // Input that starts with neither a brace nor a bracket is reported without the input
            // itself.
            error(null, "Invalid Json");
        } catch (JSONException e) {
            // With no cause only the exception message is logged; with a cause, that cause's
            // message is followed by the raw input.
            error(null, e.getCause() == null ? String.valueOf(e.getMessage()) : e.getCause().getMessage() + "\n" + json);
        }
    }

    @Override
    public void printXml(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            debug("Empty/Null xml content");
            return;
        }
        try {
            Source input = new StreamSource(new StringReader(xml));
            StreamResult output = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Indent width of two spaces, read by transformers that understand this Apache XSLT
            // property key.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, output);
            // Puts a line break after the first '>' of the output, so what follows the first tag
            // or declaration starts on its own line.
            debug(output.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            error(null, e.getMessage() + "\n" + xml);
        }
    }

    @Override
    public void log(String msg, Object... args) {
        print(DEBUG, null, msg, args);
    }

    @Override
    public void reset() {
        tag = DEFAULT_TAG;
        config = new LogConfig();
        // Only the calling thread's pending overrides are cleared; those of other threads stay.
        localTag.remove();
        localMethodCount.remove();
    }

    // ---- printing ----

    private synchronized void print(int level, Throwable throwable, String message, Object... args) {
        // Both overrides are taken before the NONE check, so one set for a message that is then
        // suppressed is still used up and never reaches a later message.
        String useTag = takeTag();
        int methodCount = takeMethodCount();
        // Only NONE is checked here; messages are not filtered by their own level.
        if (config.getLogLevel() == LogLevel.NONE) {
            return;
        }
        // String.format runs only when args are given, so a lone message with '%' prints as is;
        // with args, a bad pattern throws.
        String text = message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args));
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            java.io.PrintWriter pw = new java.io.PrintWriter(trace);
            throwable.printStackTrace(pw);
            pw.flush();
            text = text + " : " + trace;
        }
        if (text.length() == 0) {
            text = "Empty/NULL log message";
        }

        printLine(level, useTag, TOP_BORDER);
        if (config.isShowThreadInfo()) {
            printLine(level, useTag, SIDE + "Thread: " + Thread.currentThread().getName());
            // The dashed line between the thread line and the frames appears only when frames
            // follow.
            if (methodCount > 0) {
                printLine(level, useTag, MIDDLE_BORDER);
            }
        }
        printStack(level, useTag, methodCount);
        // Separates the header from the message whenever a thread line or frames were printed.
        if (methodCount > 0 || config.isShowThreadInfo()) {
            printLine(level, useTag, MIDDLE_BORDER);
        }
        // Cuts by character count: a 9000-character text gives chunks 0–3999, 4000–7999 and
        // 8000–8999, so a line that crosses a cut becomes two box lines.
        for (int start = 0; start < text.length(); start += CHUNK_SIZE) {
            String chunk = text.substring(start, Math.min(text.length(), start + CHUNK_SIZE));
            // Each chunk line gets the side mark; split drops trailing empty lines.
            for (String line : chunk.split(System.getProperty("line.separator", "\n"))) {
                printLine(level, useTag, SIDE + line);
            }
        }
        printLine(level, useTag, BOTTOM_BORDER);
    }

    /**
     * The methodCount frames that called into Logger, innermost first, each indented one step
     * more than the one before.
     */
    private void printStack(int level, String useTag, int methodCount) {
        if (methodCount <= 0) {
            return;
        }
        // The array also holds this method, print and the Logger calls, which firstCallerIndex
        // skips.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The configured offset moves the start further out from the caller; a result below zero,
        // including when no caller was found, starts at the first frame.
        int first = firstCallerIndex(trace) + config.getMethodOffset();
        if (first < 0) {
            first = 0;
        }
        int last = Math.min(trace.length, first + methodCount);
        StringBuilder indent = new StringBuilder();
        // Runs from the outermost selected frame down to the direct caller, so with methodCount 2
        // the caller's caller is printed unindented and the caller last, indented three spaces.
        for (int i = last - 1; i >= first; i--) {
            StackTraceElement element = trace[i];
            printLine(level, useTag, SIDE + indent + shortClassName(element.getClassName()) + "."
                    + element.getMethodName() + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
            indent.append("   ");
        }
    }

    /**
     * The caller is the first frame outside this engine, Logger, Thread and dalvik classes whose
     * next inner frame is in Logger or this engine; -1 when there is none.
     */
    private int firstCallerIndex(StackTraceElement[] trace) {
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (!name.equals(DefaultLogEngine.class.getName()) && !name.equals(Logger.class.getName())
                    && !name.equals(Thread.class.getName()) && !name.startsWith("dalvik.") && !name.startsWith("java.lang.Thread")) {
                if (i > 0 && (trace[i - 1].getClassName().equals(Logger.class.getName())
                        || trace[i - 1].getClassName().equals(DefaultLogEngine.class.getName()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * "a.b.Foo$Bar" gives "Foo$Bar"; a name without dots is returned whole, as lastIndexOf gives
     * -1.
     */
    private static String shortClassName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private void printLine(int level, String useTag, String line) {
        LogPrinter printer = config.getPrinter();
        // Any level not listed falls through to debug.
        switch (level) {
            case ERROR:
                printer.error(useTag, line);
                break;
            case INFO:
                printer.info(useTag, line);
                break;
            case VERBOSE:
                printer.verbose(useTag, line);
                break;
            case WARN:
                printer.warn(useTag, line);
                break;
            case ASSERT:
                printer.wtf(useTag, line);
                break;
            case DEBUG:
            default:
                printer.debug(useTag, line);
                break;
        }
    }

    private String takeTag() {
        String local = localTag.get();
        if (local != null) {
            localTag.remove();
            return local;
        }
        return tag;
    }

    private int takeMethodCount() {
        // A pending per-thread count wins over the config's count and is cleared after use.
        Integer local = localMethodCount.get();
        int count = config.getMethodCount();
        if (local != null) {
            localMethodCount.remove();
            count = local;
        }
        // Negative counts become 0, so withTagAndDepth(null, -3) prints no frames.
        return Math.max(0, count);
    }
}
