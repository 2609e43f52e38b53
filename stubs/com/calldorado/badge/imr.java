// Stand-in for the call-screen SDK's badge helper; not the SDK itself. The SDK updates its badge
// when the after-call screen hands the user to another app; this only logs it.
package com.calldorado.badge;

import android.app.Activity;
import android.util.Log;

public class imr {
    public static void c(Activity activity) {
        Log.d("badge", "left " + activity.getClass().getSimpleName());
    }
}
