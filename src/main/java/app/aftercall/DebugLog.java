/*
 * Writes a message to the system log at debug level under a tag.
 */
package app.aftercall;

import android.util.Log;

final class DebugLog {
    static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
