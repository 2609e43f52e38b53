// Stand-in for the call-screen SDK's statistics; not the SDK itself. The SDK uploads events to its
// server; this keeps each one in the Android log under the tag "StatsReceiver".
package com.calldorado.stats;

import android.content.Context;
import android.util.Log;

public class StatsReceiver {
    public static final String TAG = "StatsReceiver";

    public static void f(Context context, String event) {
        Log.i(TAG, event);
    }

    /** Feedback from the after-call page (help us, rating), kept beside the events. */
    public static void feedback(Context context, String feedback) {
        Log.i(TAG, "feedback: " + feedback);
    }
}
