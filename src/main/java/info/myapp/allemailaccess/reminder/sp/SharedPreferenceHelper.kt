/*
 * Maps each preference property directly onto one SharedPreferences key, with no caching of its
 * own. Every get reads the store, and every set opens an editor and applies it. Applying updates
 * the in-memory store at once and writes to disk in the background, so a read straight after a set
 * sees the new value. Incrementing a counter takes a separate get and then a set.
 */
package info.myapp.allemailaccess.reminder.sp

import android.content.SharedPreferences

class SharedPreferenceHelper(var mSharedPreference: SharedPreferences) : ISharedPreferenceHelper {

    private val PREF_REMINDER_KEY = "PREF_REMINDER_KEY"
    private val PREF_APP_ENTER_COUNT = "PREF_APP_ENTER_COUNT"
    private val PREF_RREMINDER_CREATED_COUNT = "PREF_RREMINDER_CREATED_COUNT"
    private val PREF_LAST_OPENED_TIMESTAMP = "PREF_LAST_OPENED_TIMESTAMP"
    private val FIRST_TIME = "first_time"

    // ****************************************************************************************
    // Accessible Methods
    // ****************************************************************************************
    override var appEnterCount: Int
        get() = mSharedPreference.getInt(PREF_APP_ENTER_COUNT, 0)
        set(value) = mSharedPreference.edit().putInt(PREF_APP_ENTER_COUNT, value).apply()

    override var reminderCreatedCount: Int
        get() = mSharedPreference.getInt(PREF_RREMINDER_CREATED_COUNT, 0)
        set(value) = mSharedPreference.edit().putInt(PREF_RREMINDER_CREATED_COUNT, value).apply()

    override var reminderFeatureDialogShowed: Boolean
        get() = mSharedPreference.getBoolean(PREF_REMINDER_KEY, false)
        set(value) = mSharedPreference.edit().putBoolean(PREF_REMINDER_KEY, value).apply()

    override var isFirstTimeOpen: Boolean
        get() = mSharedPreference.getBoolean(FIRST_TIME, true)
        set(value) = mSharedPreference.edit().putBoolean(FIRST_TIME, value).apply()
}
