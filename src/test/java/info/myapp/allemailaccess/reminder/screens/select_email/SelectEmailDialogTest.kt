/*
 * Checks the select-email dialog through SelectEmailActivity. The providers stored in preferences
 * are listed, and a tapped row is marked and handed back on select. Select without a pick and the
 * close icon only dismiss, and a dialog restored after recreation reports to the new activity. A
 * final test checks that the preference helper keeps its values. open seeds the preferences before
 * the activity starts, and each click idles the main looper so its effect shows before it is
 * checked.
 */
package info.myapp.allemailaccess.reminder.screens.select_email

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.App
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedEmailProvidersUseCase
import info.myapp.allemailaccess.reminder.sp.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectEmailDialogTest {

    private fun open(): Pair<SelectEmailActivity, SelectEmailDialog> {
        // Written with commit before the activity exists, so the dialog's first read sees Gmail,
        // then Outlook.
        RuntimeEnvironment.getApplication().getSharedPreferences(App.PREFS, Context.MODE_PRIVATE).edit()
            .putString(GetSelectedEmailProvidersUseCase.KEY, """[{"name":"Gmail"},{"name":"Outlook"}]""").commit()
        val activity = Robolectric.buildActivity(SelectEmailActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The tag matches the one SelectEmailActivity shows the dialog under. Idling first lets
        // the fragment transaction and the provider load finish.
        return activity to activity.supportFragmentManager.findFragmentByTag("select_email") as SelectEmailDialog
    }

    private fun click(dialog: SelectEmailDialog, id: Int) {
        dialog.requireView().findViewById<android.view.View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun chosen(activity: SelectEmailActivity) =
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text.toString()

    @Test
    fun listsTheSelectedProvidersAndHandsThePickedOneOnSelect() {
        val (activity, dialog) = open()
        val metrics = activity.resources.displayMetrics
        val window = dialog.dialog!!.window!!.attributes
        // The window is 80% of the screen's width and 70% of its height, truncated to whole
        // pixels. For example, a 480-pixel-wide screen gives 384.
        assertEquals((metrics.widthPixels * 0.8).toInt(), window.width)
        assertEquals((metrics.heightPixels * 0.7).toInt(), window.height)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(listOf("Gmail", "Outlook"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })

        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the tapped row becomes activated.
        assertEquals(listOf(false, true), (0 until list.childCount).map { list.getChildAt(it).isActivated })
        click(dialog, R.id.btnSelect)

        // The activity's text comes from chosen_provider with the picked name filled in.
        assertEquals("Chosen: Outlook", chosen(activity))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun selectWithNothingPickedAndTheCloseIconCloseWithoutACall() {
        val (activity, dialog) = open()
        click(dialog, R.id.btnSelect)
        // With nothing picked, select dismisses without a callback, so the text stays empty.
        assertEquals("", chosen(activity))
        assertFalse(dialog.isAdded)

        // A second open builds a new activity and dialog. The close icon dismisses it while the
        // selection is still null.
        val (_, other) = open()
        click(other, R.id.ivClose)
        assertFalse(other.isAdded)
        assertNull(other.adapter?.selectedEmailProvider)
    }

    @Test
    fun aDialogRebuiltOnRotationHandsThePickToTheNewScreen() {
        // Here open only seeds the preferences, and its activity is not used again.
        open()
        val controller = Robolectric.buildActivity(SelectEmailActivity::class.java).setup()
        // recreate destroys the activity and rebuilds it from saved state. Because onCreate shows
        // no new dialog then, exactly one restored dialog is expected.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val dialogs = activity.supportFragmentManager.fragments.filterIsInstance<SelectEmailDialog>()
        assertEquals(1, dialogs.size)
        // Picking the first row and selecting must reach the recreated activity rather than the
        // destroyed one.
        dialogs[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0).performClick()
        click(dialogs[0], R.id.btnSelect)
        assertEquals("Chosen: Gmail", chosen(activity))
    }

    @Test
    fun countersAndFlagsKeepTheirValuesAcrossANewInstance() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(App.PREFS, Context.MODE_PRIVATE)
        // Values written through one helper must read back through a new helper on the same
        // preferences, so they are stored and not only held in memory.
        SharedPreferenceHelper(prefs).apply {
            appEnterCount = 3
            reminderCreatedCount = 2
            reminderFeatureDialogShowed = true
            isFirstTimeOpen = false
        }
        val again = SharedPreferenceHelper(prefs)
        assertEquals(listOf(3, 2), listOf(again.appEnterCount, again.reminderCreatedCount))
        assertEquals(listOf(true, false), listOf(again.reminderFeatureDialogShowed, again.isFirstTimeOpen))
    }
}
