package pl.wm.mobilneapi.util;

/**
 * Wrapper over android.util.Log that drops every message while logging is disabled. Each call
 * returns the result of android.util.Log, or 0 when nothing was written.
 */
public final class Log {

    private Log() {
    }

    /**
     * Default tag for the overloads that take no tag.
     */
    private static String sTag = "MOBILE_API";
    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean sEnabled = false;

    /**
     * Returns current {@link Log} status
     *
     * @return {@link Log} current status: true / false
     */
    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * Sets the current loggin status
     *
     * @param enabled new Log status
     */
    public static void setEnabled(boolean enabled) {
        // One flag for the whole process that covers every level and every tag.
        sEnabled = enabled;
    }

    /**
     * Reads the same flag as isEnabled.
     */
    public static boolean isLoggingEnabled() {
        return sEnabled;
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param msg The message you would like logged.
     */
    public static int v(String msg) {
        // In every level, the one-string overload treats its argument as the message, not as a
        // tag, and logs under the default tag.
        return sEnabled ? android.util.Log.v(sTag, msg) : 0;
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int v(String tag, String msg) {
        // The given tag replaces the default tag, so a logcat filter on the default tag will not
        // show these messages.
        return sEnabled ? android.util.Log.v(tag, msg) : 0;
    }

    /**
     * Send a {@link #VERBOSE} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int v(String msg, Throwable tr) {
        // A String followed by a Throwable uses the default tag. Two Strings are read as tag and
        // message instead.
        return sEnabled ? android.util.Log.v(sTag, msg, tr) : 0;
    }

    /**
     * Send a {@link #VERBOSE} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int v(String tag, String msg, Throwable tr) {
        return sEnabled ? android.util.Log.v(tag, msg, tr) : 0;
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param msg The message you would like logged.
     */
    public static int d(String msg) {
        return sEnabled ? android.util.Log.d(sTag, msg) : 0;
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int d(String tag, String msg) {
        return sEnabled ? android.util.Log.d(tag, msg) : 0;
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int d(String msg, Throwable tr) {
        return sEnabled ? android.util.Log.d(sTag, msg, tr) : 0;
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int d(String tag, String msg, Throwable tr) {
        return sEnabled ? android.util.Log.d(tag, msg, tr) : 0;
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param msg The message you would like logged.
     */
    public static int i(String msg) {
        return sEnabled ? android.util.Log.i(sTag, msg) : 0;
    }

    /**
     * Send a {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int i(String tag, String msg) {
        return sEnabled ? android.util.Log.i(tag, msg) : 0;
    }

    /**
     * Send a {@link #INFO} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int i(String msg, Throwable tr) {
        return sEnabled ? android.util.Log.i(sTag, msg, tr) : 0;
    }

    /**
     * Send a {@link #INFO} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int i(String tag, String msg, Throwable tr) {
        return sEnabled ? android.util.Log.i(tag, msg, tr) : 0;
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param msg The message you would like logged.
     */
    public static int w(String msg) {
        return sEnabled ? android.util.Log.w(sTag, msg) : 0;
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int w(String tag, String msg) {
        return sEnabled ? android.util.Log.w(tag, msg) : 0;
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int w(String msg, Throwable tr) {
        return sEnabled ? android.util.Log.w(sTag, msg, tr) : 0;
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int w(String tag, String msg, Throwable tr) {
        return sEnabled ? android.util.Log.w(tag, msg, tr) : 0;
    }

    /*
     * Send an {@link #ERROR} log message.
     *
     * @param msg The message you would like logged.
     */
    public static int e(String msg) {
        return sEnabled ? android.util.Log.e(sTag, msg) : 0;
    }

    /**
     * Send a {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int e(String tag, String msg) {
        return sEnabled ? android.util.Log.e(tag, msg) : 0;
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int e(String msg, Throwable tr) {
        return sEnabled ? android.util.Log.e(sTag, msg, tr) : 0;
    }

    /*
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int e(String tag, String msg, Throwable tr) {
        return sEnabled ? android.util.Log.e(tag, msg, tr) : 0;
    }

    public static int t(String msg, Object... args) {
        // Logs at verbose level under the tag "test". The message is a String.format pattern, so
        // t("%d items", 3) logs "3 items". A pattern that does not match its arguments throws, but
        // only while logging is enabled, because formatting is skipped when it is disabled.
        return sEnabled ? android.util.Log.v("test", String.format(msg, args)) : 0;
    }

}
