/*
 * Logs an error with the exception text appended to the message, along with its stack trace.
 */
package logging;

import android.util.Log;

public class ErrorLogger {

    public static void log(Exception exception, CharSequence message, String tag) {
        Log.e(tag, message + String.valueOf(exception), exception);
    }
}
