/*
 * Logs one error line under the ErrorReporter tag. Service S, endpoint E and item 7 give "S E
 * failed for item 7: request -> error".
 */
package app.core;

import android.util.Log;

/** Reports a failed call: what was asked, what came back, the service, the call and the item. */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    public static void report(Object request, Object error, String service, String endpoint, String itemId) {
        Log.e(TAG, service + " " + endpoint + " failed for item " + itemId + ": " + request + " -> " + error);
    }
}
