// Stand-in for the call-screen SDK's intent helpers; not the SDK itself.
package com.calldorado.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    public enum EXTERNAL_BROADCAST_TYPE { firebase }

    /** Action of the broadcast that tells the app hosting the SDK of an event. */
    public static final String EXTERNAL_BROADCAST = "com.calldorado.EXTERNAL_BROADCAST";

    /** A share chooser for this subject and text. */
    public static void j(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** The store link of this app id. */
    public static String d(String appId) {
        return "https://play.google.com/store/apps/details?id=" + appId;
    }

    /** Tells the app hosting the SDK of an event. */
    public static void i(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String value) {
        context.sendBroadcast(new Intent(EXTERNAL_BROADCAST).setPackage(context.getPackageName())
                .putExtra("event", event).putExtra("type", type.name()).putExtra("value", value));
    }
}
