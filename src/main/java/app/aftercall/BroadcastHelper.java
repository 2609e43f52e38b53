/*
 * Sends one explicit copy of a broadcast Intent to each receiver the package manager resolves for
 * it, so nothing is sent when no receiver matches.
 */
package app.aftercall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * From API 26 on, an implicit broadcast no longer reaches receivers declared in manifests, so the
 * intent goes to each receiver that the package manager lists for it, by component.
 */
final class BroadcastHelper {
    static void send(Context context, Intent intent) {
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // Each receiver gets its own copy, so the caller's intent never gets a component set
            // on it.
            Intent explicit = new Intent(intent);
            explicit.setComponent(new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name));
            context.sendBroadcast(explicit);
        }
    }
}
