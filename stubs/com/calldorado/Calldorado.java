// Stand-in for the call-screen SDK's entry point; not the SDK itself. Keeps the conditions the
// user accepted in the SharedPreferences file "calldorado", one boolean per condition name.
package com.calldorado;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class Calldorado {

    public enum Condition { EULA, PRIVACY_POLICY }

    public static void a(Context context, Map<Condition, Boolean> conditions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CalldoradoApplication.PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<Condition, Boolean> condition : conditions.entrySet()) {
            editor.putBoolean(condition.getKey().name(), condition.getValue());
        }
        editor.apply();
    }
}
