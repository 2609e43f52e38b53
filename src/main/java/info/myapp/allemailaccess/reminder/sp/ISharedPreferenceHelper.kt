/*
 * App-usage counters and flags persisted across launches, exposed as properties.
 */
package info.myapp.allemailaccess.reminder.sp

interface ISharedPreferenceHelper {

    var appEnterCount: Int

    var reminderCreatedCount: Int

    var reminderFeatureDialogShowed: Boolean

    var isFirstTimeOpen: Boolean
}
