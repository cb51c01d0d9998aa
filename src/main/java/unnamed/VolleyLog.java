/*
 * Debug logging under the "Volley" tag, enabled only when that tag is loggable at VERBOSE (level
 * 2), with messages prefixed by thread id and calling method.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public abstract class VolleyLog {
    /**
     * Checked once when the class loads, so changing the tag's log level later has no effect on
     * DEBUG.
     */
    public static final boolean DEBUG = Log.isLoggable("Volley", 2);
    public static final String CLASS_NAME = VolleyLog.class.getName();

    // Prefixes the message with the thread id and the first caller outside this class.
    public static String formatMessage(String format, Object... args) {
        // Formatting with Locale.US keeps numbers and dates the same whatever the device locale.
        String message = String.format(Locale.US, format, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // The scan starts at frame 2 and skips frames belonging to VolleyLog itself. If no other
        // frame exists, the caller stays "<unknown>".
        int index = 2;
        while(index < trace.length) {
            if(trace[index].getClassName().equals(VolleyLog.CLASS_NAME)) {
                ++index;
                continue;
            }
            String className = trace[index].getClassName();
            // Drops the package up to the last '.', then any outer-class part up to the last '$'.
            // For example, a.b.Outer$Inner calling run becomes Inner.run.
            String simpleName = className.substring(className.lastIndexOf(46) + 1);
            caller = ComposerUpdater.concat(simpleName.substring(simpleName.lastIndexOf(36) + 1), ".").append(trace[index].getMethodName()).toString();
            break;
        }
        Locale locale = Locale.US;
        // Example output from thread 12 with that caller: "[12] Inner.run: " followed by the
        // formatted message.
        return TextUtils3.build(new StringBuilder("[").append(Thread.currentThread().getId()).append("] ").append(caller), ": ", message);
    }

    public static void debug(String format, Object... args) {
        // Checking DEBUG first skips the formatting and stack walk entirely when logging is off.
        if(VolleyLog.DEBUG) {
            Log.d("Volley", VolleyLog.formatMessage(format, args));
        }
    }
}
