// Stand-in for the call-screen SDK's application object; not the SDK itself. Its settings are
// plain values in the SharedPreferences file "calldorado", so that a run can set them.
package com.calldorado;

import android.content.Context;
import android.content.SharedPreferences;

public class CalldoradoApplication {
    public static final String PREFS = "calldorado";
    private static CalldoradoApplication instance;
    private final Settings settings;

    private CalldoradoApplication(Context context) {
        settings = new Settings(context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public static synchronized CalldoradoApplication u(Context context) {
        if (instance == null) {
            instance = new CalldoradoApplication(context);
        }
        return instance;
    }

    /** The search settings. */
    public Settings c() {
        return settings;
    }

    /** The SDK's settings. */
    public Settings f() {
        return settings;
    }

    /** The SDK's settings groups, all kept in one SharedPreferences file here. */
    public static final class Settings {
        private final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public Settings j() {
            return this;
        }

        public Settings k() {
            return this;
        }

        /** The last search query. */
        public String x() {
            return prefs.getString("lastSearch", "");
        }

        /** When the feature card was last used; -1 after a tap on it. */
        public void N(long time) {
            prefs.edit().putLong("featureCardTime", time).apply();
        }

        /** 1 while the EULA card waits for the user's consent. */
        public int R() {
            return prefs.getInt("eulaCardState", 0);
        }

        /** The EULA card is answered. */
        public void n0() {
            prefs.edit().putInt("eulaCardState", 2).apply();
        }

        /** The user has consented. */
        public void q() {
            prefs.edit().putBoolean("consented", true).apply();
        }
    }
}
