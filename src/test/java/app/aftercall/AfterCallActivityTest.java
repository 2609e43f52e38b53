/*
 * Drives the after-call page under Robolectric with intents that list card types, taps or
 * long-presses its rows, and checks each card's effect. The effects checked are the activities it
 * starts, its broadcasts and dialogs, the preferences it writes, and the statistics lines logged
 * under the StatsReceiver tag. Helpers build the intent, start the page, find its card rows and
 * run the main looper after each click, so posted work has finished before anything is asserted.
 * The log and the started-activity queue build up within a test, so tests clear the log or read
 * the next intent right after each tap.
 */
package app.aftercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AfterCallActivityTest {
    /**
     * The caller's number, which the warn, reminder and call-log cards are expected to hand back
     * verbatim.
     */
    private static final String PHONE = "+4512345678";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AfterCallActivity> controller;
    private CardsViewPage page;

    @Before
    public void newProcess() throws Exception {
        // The process-wide singletons would otherwise outlive the test's Application.
        for (Class<?> type : new Class<?>[] {CardRewardStore.class, CalldoradoApplication.class}) {
            // getDeclaredField finds the field whatever its visibility, and setAccessible lets the
            // test write it. This runs before every test and again in the middle of the
            // reward-file test.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Builds one card per type, with header i and text i lined up with type i. For example,
     * call(310, 300) gives "Header 0"/"Text 0" to 310 and "Header 1"/"Text 1" to 300.
     */
    private static Intent call(int... types) {
        String[] headers = new String[types.length];
        String[] texts = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            headers[i] = "Header " + i;
            texts[i] = "Text " + i;
        }
        return new Intent().putExtra("phone", PHONE).putExtra("countryZipCode", "45")
                .putExtra("cardTypes", types).putExtra("cardHeaders", headers).putExtra("cardTexts", texts);
    }

    private void start(Intent call) {
        // setup() takes the activity through create, start and resume. Each start replaces
        // controller and page, so every helper acts on the latest page.
        controller = Robolectric.buildActivity(AfterCallActivity.class, call.setClass(app, AfterCallActivity.class)).setup();
        // The card rows sit in the first child of the content view's first child. The cast throws
        // if that layout changes.
        page = (CardsViewPage) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private void tap(int row) {
        page.getChildAt(row).performClick();
        // Idling runs what the click posted, such as showing a dialog or starting an activity,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Takes the oldest started intent not yet read from this activity, or null when none was
        // started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Collects only the StatsReceiver messages, in the order they were logged. The log keeps
     * growing across starts, so tests call ShadowLog.clear() to limit what is checked.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReceiver")) {
            events.add(item.msg);
        }
        return events;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null. It
     * reaches a dialog's EditText or RatingBar without ids.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AlertDialog latestDialog() {
        // Throws ClassCastException when the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsSendStatisticsExceptOnManualSearchWhereOnlyTheFeatureCardDoes() {
        start(call(300, 720));
        tap(0);
        tap(1);
        // Row 0 (type 300) logs the call-counter click and row 1 (type 720) logs the feature
        // click, in tap order.
        assertEquals(Arrays.asList("aftercall_click_call_counter", "aftercall_click_feature"), events());
        Intent settings = next();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("FromFeature", settings.getStringExtra("FromFeature"));
        // The default 0 makes the check fail unless the feature tap actually stored -1.
        assertEquals(-1L, prefs(CalldoradoApplication.PREFS).getLong("featureCardTime", 0));

        // Clearing before the second start keeps the first page's events out of the next check.
        ShadowLog.clear();
        start(call(300, 720).putExtra("manualSearch", true));
        tap(0);
        tap(1);
        // With manualSearch set, the 300 tap logs nothing and the 720 tap still logs.
        assertEquals(Arrays.asList("aftercall_click_feature"), events());
    }

    @Test
    public void addressCardOpensMapsOnTheItemsAddressOrTheCountryOfTheDiallingCode() {
        start(call(320));
        tap(0);
        // Nothing resolves the view intent yet, so the tap starts no activity.
        assertNull("no maps app, no map", next());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        // An implicit https ACTION_VIEW intent resolves only to a component whose filter has
        // CATEGORY_DEFAULT and the https scheme.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, view);
        // The same page is tapped again. The intent has no item address, so the map query is the
        // country for dialling code 45.
        tap(0);
        assertEquals("https://maps.google.co.in/maps?q=Denmark", next().getDataString());

        start(call(320).putExtra("itemStreet", "Main St 1").putExtra("itemCity", "Copenhagen"));
        tap(0);
        Intent map = next();
        // Street and city are joined with ", " and then percent-encoded, so spaces become %20 and
        // the comma becomes %2C.
        assertEquals("https://maps.google.co.in/maps?q=Main%20St%201%2C%20Copenhagen", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
    }

    @Test
    public void alternativeBusinessCardReplacesTheFirstOfItsTypeWithA351() {
        start(call(350, 350));
        // Tapping the second 350 row changes the first card's entry to 351. The row count stays 2,
        // so the card is replaced rather than added.
        tap(1);
        assertEquals(351, page.cards.get(0).s());
        assertEquals(350, page.cards.get(1).s());
        assertEquals(2, page.getChildCount());
    }

    @Test
    public void warnCardSharesTheItemsNumberOrElseTheCallers() {
        start(call(370).putExtra("itemPhone", "+4587654321"));
        tap(0);
        // next() returns a chooser, and the share intent itself is carried in its EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Warn your friends", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected texts come from the default English resources. Only the start is checked
        // because more text follows the number.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch out for calls from +4587654321. "));

        // Without itemPhone, the caller's PHONE is shared instead.
        start(call(370));
        tap(0);
        share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch out for calls from " + PHONE + ". "));
    }

    @Test
    public void bannerFreeCardBroadcastsToEachListedReceiver() {
        // The receiver has to be in the app's package and match the action to be found for the
        // broadcast.
        ComponentName receiver = new ComponentName(app.getPackageName(), "BannerFreeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO"));
        start(call(380));
        tap(0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // One matching receiver gives exactly one broadcast, and it is made explicit by naming
        // that component.
        assertEquals(1, sent.size());
        assertEquals(receiver, sent.get(0).getComponent());
        assertTrue(sent.get(0).getBooleanExtra("fromCalldorado", false));
    }

    @Test
    public void helpUsDialogSubmitsOnlyNonEmptyText() {
        start(call(390));
        tap(0);
        AlertDialog dialog = latestDialog();
        // While the text field is empty, the positive button leaves the dialog open and logs
        // nothing.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), EditText.class).setText("More cards");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The tap's click event comes first, then the feedback line with the typed text.
        assertEquals(Arrays.asList("aftercall_click_helpusimprove", "feedback: help us: More cards"), events());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderCardSetsAnAlarmToCallTheNumberBack() {
        start(call(440));
        tap(0);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        press(picker, TimePickerDialog.BUTTON_POSITIVE);
        // Confirming the picker starts ACTION_SET_ALARM with the picked hour and minute and a
        // message naming the caller's number.
        Intent alarm = next();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(9, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("Call back " + PHONE, alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }

    @Test
    public void rateCardSubmitsTheStarsOrGoesOnToAComment() {
        start(call(450));
        tap(0);
        AlertDialog rate = latestDialog();
        find(rate.getWindow().getDecorView(), RatingBar.class).setRating(4);
        press(rate, AlertDialog.BUTTON_POSITIVE);
        // The positive button submits at once. The feedback line, with an empty comment after the
        // rating, is logged before the submit event.
        assertEquals(Arrays.asList("feedback: rating 4: ", "aftercall_click_rate_submit"), events());

        ShadowLog.clear();
        // The same page's rate card is tapped again to test the second path.
        tap(0);
        rate = latestDialog();
        find(rate.getWindow().getDecorView(), RatingBar.class).setRating(2);
        // The neutral button opens a comment dialog instead of submitting. The rating 2 carries
        // over to the feedback line, and no submit event follows.
        press(rate, AlertDialog.BUTTON_NEUTRAL);
        AlertDialog comment = latestDialog();
        find(comment.getWindow().getDecorView(), EditText.class).setText("Too slow");
        press(comment, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("feedback: rating 2: Too slow"), events());
    }

    @Test
    public void searchCardSearchesTheLastQueryOrTheFoundItemsNumber() {
        // commit writes synchronously, so the stored query exists before the page starts.
        prefs(CalldoradoApplication.PREFS).edit().putString("lastSearch", "pizza place").commit();
        start(call(460).putExtra("itemPhone", "+45 8765"));
        tap(0);
        // Form encoding turns the space into +.
        assertEquals("https://www.google.com/search?q=pizza+place", next().getDataString());

        // When the search extra is present (here equal to the item's number), the card searches
        // that number instead of the stored query, and + is encoded as %2B.
        start(call(460).putExtra("itemPhone", "+45 8765").putExtra("search", "+45 8765"));
        tap(0);
        assertEquals("https://www.google.com/search?q=%2B45+8765", next().getDataString());
    }

    @Test
    public void callLogFavouriteAndNewsCardsOpenTheDiallerAndTheLink() {
        // Each tap's intent is read straight away, so every next() call pairs with the tap before
        // it.
        start(call(480, 670, 490).putExtra("favouritePhone", "+4511111111").putExtra("newsLink", "https://news.test/a"));
        tap(0);
        // Row 0 (480) dials the caller, row 1 (670) dials favouritePhone, and row 2 (490) opens
        // newsLink.
        assertEquals("tel:" + PHONE, next().getDataString());
        tap(1);
        assertEquals("tel:+4511111111", next().getDataString());
        tap(2);
        assertEquals("https://news.test/a", next().getDataString());
    }

    @Test
    public void eulaCardAcceptsOnlyWhileItWaitsForConsent() {
        start(call(740));
        tap(0);
        // With no eulaCardState stored, the tap accepts nothing.
        assertFalse(prefs("optin_prefs").getBoolean("optin_eula_accepted", false));

        // The state is written after the page has started and the next tap honours it, so the card
        // reads the state when tapped, not when shown.
        prefs(CalldoradoApplication.PREFS).edit().putInt("eulaCardState", 1).commit();
        tap(0);
        assertTrue(prefs("optin_prefs").getBoolean("optin_eula_accepted", false));
        assertTrue(prefs(CalldoradoApplication.PREFS).getBoolean("EULA", false));
        // The first tap sent no broadcast, so index 0 is the acceptance event.
        assertEquals("WB_User_EULA_Accepted", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("event"));
    }

    @Test
    public void longPressSharesTheHeaderAndTextAndAWeatherCardAsOne() {
        start(call(310, 300));
        // Row 0 is type 310, which shares with the fixed subject Weather and joins header and text
        // with a newline. Row 1 (300) uses its header as subject and its text as text.
        page.getChildAt(0).performLongClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Weather", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Header 0\nText 0", share.getStringExtra(Intent.EXTRA_TEXT));
        page.getChildAt(1).performLongClick();
        share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Header 1", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text 1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Double> rewardFile() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getDir("data", 0), "map")))) {
            return (Map<Integer, Double>) in.readObject();
        }
    }

    @Test
    public void closingThePageKeepsEachCardsScoreInTheRewardFile() throws Exception {
        start(call(300, 310));
        tap(0);
        tap(0);
        // Moves the main looper's clock five seconds ahead, so work the page scheduled within that
        // time runs before it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The file is read only after destroy, so the scores must be written by the end of the
        // lifecycle.
        controller.pause().stop().destroy();
        Map<Integer, Double> scores = rewardFile();
        // Expected values: type 300, tapped twice, scores 2.0 + 0.8 = 2.8, and type 310, never
        // tapped, scores 0.8.
        assertEquals(2.0 + 0.8, scores.get(300), 1e-9);
        assertEquals(0.8, scores.get(310), 1e-9);

        // With the static instances cleared again, a getInstance-and-save round trip is expected
        // to turn 310's 0.8 into 0.8 / 1.3, about 0.615.
        newProcess();
        CardRewardStore.getInstance(app).save();
        assertEquals(0.8 / 1.3, rewardFile().get(310), 1e-9);
    }
}
