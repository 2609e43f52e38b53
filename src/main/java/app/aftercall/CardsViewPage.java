/*
 * Shows one clickable row per after-call card and routes each click through CardClickListener. The
 * listener switches on the card type from s() to send statistics, open maps, a search, news or
 * settings, start dialogs, send a broadcast or replace a card, and then records the interaction
 * with CardRewardStore. showCards rebuilds every row after each click, so a change to cards shows
 * at once. showCards also keeps shownSince, a start time per card type, which reportTimeOnScreen
 * turns into a duration when that type leaves the screen or close() runs. The dialog listeners
 * reach the page, its context and its call data through the CardClickListener that created them.
 */
package app.aftercall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.search.Search;
import com.calldorado.search.data_models.Address;
import com.calldorado.search.data_models.Item;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.dp;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.news.NewsItem;
import com.calldorado.ui.settings.SettingsActivity;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.TelephonyUtil;

import info.myapp.allemailaccess.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The after-call page: a row per card, showing its header and text. A tap runs the card's action,
 * a long press its second action (sharing it); each card type's time on screen is reported to
 * CardRewardStore when it leaves the screen or the page closes.
 */
public class CardsViewPage extends LinearLayout {
    /**
     * Used for views, intents, preferences and statistics; when it is not an Activity,
     * startActivity adds FLAG_ACTIVITY_NEW_TASK and the Activity-only steps in the click cases are
     * skipped.
     */
    final Context context;
    final CalldoradoApplication application;
    /**
     * The caller's own list, not a copy: the 350 click changes it in place, and showCards reads it
     * again after every click.
     */
    final List<dp> cards;
    /**
     * These four are set by AfterCallActivity after construction and may stay null; item,
     * searchResult and newsItem are checked before the click cases use them.
     */
    Item item;
    Search searchResult;
    NewsItem newsItem;
    String favouritePhone;
    private final CallData callData;
    /**
     * One listener serves every row and holds this page to reach its fields.
     */
    private final CardClickListener listener = new CardClickListener(this);
    /**
     * Maps a card type to the uptime in milliseconds when a card of that type was first shown;
     * several cards of one type share a single entry.
     */
    private final Map<Integer, Long> shownSince = new HashMap<>();

    /** The data of the call the page follows. */
    public static final class CallData {
        /**
         * Fixed at construction; phone and countryZipCode are null when the matching extras were
         * absent.
         */
        private final String phone;
        private final boolean manualSearch;
        private final String countryZipCode;

        public CallData(String phone, boolean manualSearch, String countryZipCode) {
            this.phone = phone;
            this.manualSearch = manualSearch;
            this.countryZipCode = countryZipCode;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isManualSearch() {
            return manualSearch;
        }

        public String getCountryZipCode() {
            return countryZipCode;
        }
    }

    public CardsViewPage(Context context, CallData callData, List<dp> cards) {
        super(context);
        this.context = context;
        this.callData = callData;
        this.cards = cards;
        // Looked up once here; the 460 and 740 clicks use it.
        application = CalldoradoApplication.u(context);
        setOrientation(VERTICAL);
        showCards();
    }

    private void showCards() {
        // Clears the old rows so that a rebuild after a click does not add them twice.
        removeAllViews();
        // Collects the types shown in this pass; any type left in shownSince but missing here has
        // left the screen.
        Set<Integer> types = new HashSet<>();
        for (dp card : cards) {
            types.add(card.s());
            // putIfAbsent keeps the first start time, so a rebuild after a click does not restart
            // a type's timer, while a type seen for the first time starts at the current uptime.
            shownSince.putIfAbsent(card.s(), SystemClock.uptimeMillis());
            TextView row = new TextView(context);
            // Puts b(), c() and d() on separate lines and leaves out null or empty parts.
            row.setText(join("\n", card.b(), card.c(), card.d()));
            row.setPadding(32, 24, 32, 24);
            // If Kbc throws, the rows are not rebuilt; otherwise the rebuild shows a replaced card
            // and reports the types that are gone.
            row.setOnClickListener(v -> {
                listener.Kbc(card);
                showCards();
            });
            // Returning true consumes the long press, so no click follows it.
            row.setOnLongClickListener(v -> {
                listener.hQz(card);
                return true;
            });
            addView(row);
        }
        // Called after all rows are added, so only types with no card left are reported.
        reportTimeOnScreen(types);
    }

    /** Reports the time on screen of each card type that is no longer shown. */
    private void reportTimeOnScreen(Collection<Integer> stillShown) {
        // One timestamp is used for every type reported in this call.
        long now = SystemClock.uptimeMillis();
        // The iterator's own remove() drops entries during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<Integer, Long>> it = shownSince.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Long> shown = it.next();
            if (!stillShown.contains(shown.getKey())) {
                // Passes the type and the elapsed milliseconds; a type shown since uptime 2000 and
                // reported at 9500 is given 7500.
                CardRewardStore.getInstance(context).reportTimeOnScreen(shown.getKey(), now - shown.getValue());
                // Once removed, a type that comes back later is timed again from its new first
                // showing.
                it.remove();
            }
        }
    }

    /** The page closes: the cards' times on screen are reported and the scores saved. */
    public void close() {
        // An empty set counts every type as gone, so all are reported and shownSince ends empty; a
        // second close reports nothing more but still saves.
        reportTimeOnScreen(Collections.emptySet());
        CardRewardStore.getInstance(context).save();
    }

    CallData getCallData(Context context) {
        return callData;
    }

    /** The item's first address as one line. */
    String getAddress() {
        // get(0) needs a non-empty list, which the 320 case checks first; null parts are dropped
        // by join, so street "1 Elm Rd", a null zip and city "Oakton" give "1 Elm Rd, Oakton".
        Address address = item.L().get(0);
        return join(", ", address.street, address.zip, address.city);
    }

    void startActivity(Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context;
        // the flag is added to the caller's intent itself.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    void submitHelpUsText(String text) {
        // The text is prefixed, so "slow" is sent as "help us: slow".
        StatsReceiver.feedback(context, "help us: " + text);
    }

    void submitRating(int stars, String comment) {
        // Stars and comment go in one string, so 4 stars with an empty comment give "rating 4: ".
        StatsReceiver.feedback(context, "rating " + stars + ": " + comment);
    }

    /** A card's second action: shares its header and text. */
    void shareCard(String header, String text) {
        IntentUtil.j(context, header, text);
    }

    /**
     * Skips null parts and parts whose string form is empty, and puts the separator only between
     * kept parts: join(", ", "a", null, "", "b") gives "a, b", and all-empty input gives "".
     */
    private static String join(String separator, Object... parts) {
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            if (part != null && !part.toString().isEmpty()) {
                joined.append(joined.length() > 0 ? separator : "").append(part);
            }
        }
        return joined.toString();
    }

    /**
     * Click listener for after-call cards; it dispatches on the card type from s().
     */
    static final class CardClickListener implements dp.imr {
        /**
         * Read only by decode; every entry affects the class and method names that the two
         * reflective blocks look up.
         */
        public static final byte[] ENCODED = {29, -115, 96, -60, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14,
                62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        public static final int ENCODED_SEED;
        final CardsViewPage page;

        static {
            ENCODED_SEED = 244;
        }

        /**
         * Every click, including unknown types, ends with reportInteraction for the card type unless a
         * branch throws; throwables are rethrown unchecked through sneakyThrow.
         */
        @Override
        public final void Kbc(dp card) {
            try {
                // Each case logs its label, and most send a statistics event for non-manual
                // searches before running their own action.
                switch (card.s()) {
                    case 300:
                        DebugLog.log("CardsViewPage", "CALLINFO");
                        // Statistics events in this switch are sent only when the call data is not from a
                        // manual search.
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_call_counter");
                            break;
                        }
                        break;
                    case 310:
                        DebugLog.log("CardsViewPage", "WEATHERINFO");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_weather");
                            break;
                        }
                        break;
                    case 320:
                        DebugLog.log("CardsViewPage", "ADDRESS");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_maps");
                        }
                        // Uses the stored address when the item has a non-empty address list; otherwise
                        // falls back to a location derived from the country zip code.
                        if (page.item != null) {
                            DebugLog.log("CardsViewPage", "item not null");
                            // L() is read here only for the emptiness check; getAddress reads it
                            // again and takes the first entry.
                            List<Address> addressList = page.item.L();
                            String address = "";
                            // This check meets getAddress's need for at least one address.
                            if (addressList != null && !addressList.isEmpty()) {
                                address = page.getAddress();
                            }
                            // An empty value here also covers an item whose address list is null or empty.
                            if (!address.isEmpty()) {
                                DebugLog.log("CardsViewPage", "address is not empty");
                                // The address is URL-encoded into the query.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + Uri.encode(address)));
                                intent.setPackage("com.google.android.apps.maps");
                                // If no activity in that package can handle the intent, the click does
                                // nothing beyond the statistics.
                                if (intent.resolveActivity(page.context.getPackageManager()) != null) {
                                    // startActivity is called only after an activity resolved, so
                                    // a device without that maps package opens nothing here.
                                    page.startActivity(intent);
                                    if (page.context instanceof Activity) {
                                        com.calldorado.badge.imr.c((Activity) page.context);
                                        // This break only leaves the switch, so reportInteraction still
                                        // runs.
                                        break;
                                    }
                                }
                            } else {
                                // Reached when the item exists but yields no address text; it uses
                                // the same country fallback as a null item.
                                DebugLog.log("CardsViewPage", "Item is null -Using country from prefix for MAP card");
                                if (!TextUtils.isEmpty(page.getCallData(page.context).getCountryZipCode())) {
                                    // TelephonyUtil.e turns the country zip code into a country
                                    // name; a null or empty result opens no map.
                                    String countryName = TelephonyUtil.e(page.context, page.getCallData(page.context).getCountryZipCode(), true);
                                    if (!TextUtils.isEmpty(countryName)) {
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + Uri.encode(countryName)));
                                        intent.setPackage("com.google.android.apps.maps");
                                        if (intent.resolveActivity(page.context.getPackageManager()) != null) {
                                            page.startActivity(intent);
                                            if (page.context instanceof Activity) {
                                                com.calldorado.badge.imr.c((Activity) page.context);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        } else {
                            DebugLog.log("CardsViewPage", "Item is null -Using country from prefix for MAP card");
                            if (!TextUtils.isEmpty(page.getCallData(page.context).getCountryZipCode())) {
                                String countryName = TelephonyUtil.e(page.context, page.getCallData(page.context).getCountryZipCode(), true);
                                // Null and empty results are both skipped, so no map is opened.
                                if (countryName != null) {
                                    if (!countryName.isEmpty()) {
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + Uri.encode(countryName)));
                                        intent.setPackage("com.google.android.apps.maps");
                                        if (intent.resolveActivity(page.context.getPackageManager()) != null) {
                                            page.startActivity(intent);
                                            if (page.context instanceof Activity) {
                                                com.calldorado.badge.imr.c((Activity) page.context);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 350:
                        DebugLog.log("CardsViewPage", "ALTERNATIVEBUSINESS");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_call_ab");
                        }

                        // Only the first card of type 350 in page.cards is replaced, by a new card of type
                        // 351 carrying this card's d() value; the list must allow set().
                        for (int i = 0; i < page.cards.size(); ++i) {
                            if (page.cards.get(i).s() == 350) {
                                // The new card gets type 351 through j and the clicked card's d()
                                // through k; no other values are copied from the clicked card.
                                dp altCard = new dp();
                                altCard.j(351);
                                altCard.k(card.d());
                                // The change shows when the row's click handler calls showCards,
                                // which also reports the time on screen for 350 once no 350 card
                                // remains.
                                page.cards.set(i, altCard);
                                break;
                            }
                        }
                        break;
                    case 370:
                        DebugLog.log("CardsViewPage", "WARN");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_warnyourfriends");
                        }
                        String phoneNumber;
                        // Prefers the first phone of the looked-up item and falls back to the phone in the
                        // call data.
                        if (page.item != null && page.item.b() != null && !page.item.b().isEmpty() && page.item.b().get(0) != null) {
                            phoneNumber = page.item.b().get(0).h();
                        } else {
                            phoneNumber = page.getCallData(page.context).getPhone();
                        }

                        // Both shareContext and warnTarget are page.context: the reflective method
                        // runs on it, and the share uses it.
                        Context shareContext = page.context;
                        String title = LocalizedStrings.get(page.context).warnFriendsTitle;
                        StringBuilder message = new StringBuilder()
                                .append(LocalizedStrings.get(page.context).warnFriendsText.replace("###", phoneNumber)).append(" ");
                        Context warnTarget = page.context;
                        String warnInvoked;
                        // Reflective call through names decoded from ENCODED
                        try {
                            byte b = (byte) ENCODED[38];
                            byte b1 = (byte) (b + 1);
                            // The class name and the method name both come from decode, with
                            // arguments built from ENCODED entries.
                            Class<?> targetClass = Class.forName(decode(b, b1, (byte) b1));
                            byte b2 = (byte) (ENCODED[5] - 1);
                            byte b3 = (byte) ENCODED[38];
                            // getMethod with a null parameter list finds a no-argument public
                            // method, and invoke with null arguments calls it on page.context; a
                            // result that is not a String fails the cast.
                            warnInvoked = (String) targetClass.getMethod(decode(b2, b3, (byte) b3), null).invoke(warnTarget, null);
                        } catch (Throwable e) {
                            // Any throwable with a cause is replaced by that cause, which unwraps the
                            // exception thrown inside invoke(); one without a cause is rethrown unchanged.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The reflected String result goes through IntentUtil.d and is appended after the
                        // message and its trailing space.
                        IntentUtil.j(shareContext, title, message.append(IntentUtil.d(warnInvoked)).toString());
                        break;
                    case 380:
                        DebugLog.log("CardsViewPage", "BANNERFREE");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_gopremium");
                        }

                        // The action string is fixed; only the target package comes from the
                        // reflective call below.
                        Intent bannerFreeIntent = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
                        Context bannerFreeTarget = page.context;
                        String bannerFreeInvoked;
                        // Reflective call through names decoded from ENCODED
                        try {
                            byte b = (byte) ENCODED[38];
                            byte b1 = (byte) (b + 1);
                            // Repeats the lookup of case 370 with the same indices, so both cases
                            // call the same method on page.context.
                            Class<?> targetClass = Class.forName(decode(b, b1, (byte) b1));
                            byte b2 = (byte) (ENCODED[5] - 1);
                            byte b3 = (byte) ENCODED[38];
                            bannerFreeInvoked = (String) targetClass.getMethod(decode(b2, b3, (byte) b3), null).invoke(bannerFreeTarget, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The reflected String result becomes the target package, so the broadcast is
                        // limited to that package.
                        bannerFreeIntent.setPackage(bannerFreeInvoked);
                        // The extra is always true for broadcasts sent from this case.
                        bannerFreeIntent.putExtra("fromCalldorado", true);
                        // From API 26 on, sending goes through BroadcastHelper; older versions use plain
                        // sendBroadcast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // BroadcastHelper turns this package-limited intent into one explicit
                            // intent per receiver that resolves.
                            BroadcastHelper.send(page.context, bannerFreeIntent);
                        } else {
                            page.context.sendBroadcast(bannerFreeIntent);
                        }
                        break;
                    case 390:
                        DebugLog.log("CardsViewPage", "HELPUS");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_helpusimprove");
                        }
                        // The manual-search flag is passed to the dialog; the callback submits the entered
                        // text.
                        DialogHandler.t(page.context, page.getCallData(page.context).isManualSearch(), new HelpUsDialogListener(this));
                        break;
                    case 400:
                        // No action and no statistics event here; only the interaction below is
                        // reported.
                        DebugLog.log("CardsViewPage", "NATIVE_ACTION");
                        break;
                    case 430:
                        DebugLog.log("CardsViewPage", "GREETINGS");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_greetings");
                        }
                        break;
                    case 440:
                        DebugLog.log("CardsViewPage", "REMINDER");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_reminder");
                        }
                        // The time picked in the dialog reaches
                        // ReminderDialogListener.onTimePicked, which sets the alarm.
                        DialogHandler.d(page.context, new ReminderDialogListener(this));
                        break;
                    case 450:
                        DebugLog.log("CardsViewPage", "RATE");
                        // A new rating object is made for each click, and both rating callbacks
                        // and the comment callback write to it.
                        com.calldorado.ui.views.imr rating = new com.calldorado.ui.views.imr();
                        // No statistics here; the submit event is sent from the callback once a rating is
                        // given.
                        DialogHandler.o(page.context, new RatingDialogListener(this, rating));
                        break;
                    case 460:
                        DebugLog.log("CardsViewPage", "SEARCHONGOOGLE");
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_searchongoogle");
                        }
                        // With a null item no search opens, although the statistics event was
                        // already sent.
                        if (page.item != null) {
                            // Without a search result the query from the application is searched;
                            // otherwise the item's first phone number is searched, when present and
                            // non-empty.
                            if (page.searchResult == null) {
                                String query = page.application.c().x();
                                String encodedQuery = null;

                                try {
                                    // UTF-8 is always supported, so this catch is not expected to run; if
                                    // it did, the URL would end in "null".
                                    encodedQuery = URLEncoder.encode(query, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                String searchUrl = "https://www.google.com/search?q=" + encodedQuery;
                                DialogHandler.j(page.context, searchUrl);
                            } else if (page.item != null && page.item.b() != null && !page.item.b().isEmpty() && page.item.b().get(0).h() != null && !TextUtils.isEmpty(page.item.b().get(0).h())) {
                                String  encodedPhone = null;

                                try {
                                    // A plus sign is encoded too, so "+1 555" becomes "%2B1+555"
                                    // and keeps its meaning in the query.
                                    encodedPhone = URLEncoder.encode(page.item.b().get(0).h(), "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                String  phoneSearchUrl = "https://www.google.com/search?q=" + encodedPhone;
                                DialogHandler.j(page.context, phoneSearchUrl);
                            }
                        }
                        break;
                    case 480:
                        if (page.context instanceof Activity) {
                            // The call log action needs an Activity; statistics are still sent without
                            // one.
                            TelephonyUtil.n((Activity) page.context, page.getCallData(page.context).getPhone());
                        }

                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_calllog");
                        }
                        break;
                    case 490:
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_news");
                        }

                        // Without a news link nothing is opened.
                        if (page.newsItem != null && page.newsItem.getLink() != null) {
                            // Unlike the map intents, no package is set and no resolveActivity
                            // check is made, so the system chooses the handler for the link.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(page.newsItem.getLink()));
                            page.startActivity(intent);
                            if (page.context instanceof Activity) {
                                com.calldorado.badge.imr.c((Activity) page.context);
                            }
                        }
                        break;
                    case 520:
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_quotes");
                        }
                        break;
                    case 670:
                        if (!page.getCallData(page.context).isManualSearch()) {
                            StatsReceiver.f(page.context, "aftercall_click_favourite");
                        }

                        if (page.context instanceof Activity) {
                            // favouritePhone is passed exactly as AfterCallActivity set it.
                            TelephonyUtil.n((Activity) page.context, page.favouritePhone);
                        }
                        break;
                    case 720:
                        // Unlike the other cards, this event is sent even for manual searches.
                        StatsReceiver.f(page.context, "aftercall_click_feature");
                        Intent settingsIntent = new Intent(page.context, SettingsActivity.class);
                        settingsIntent.putExtra("FromFeature", "FromFeature");
                        // setFlags replaces any flags already on the intent; because NEW_TASK is
                        // included, the flag page.startActivity adds for a non-Activity context
                        // changes nothing. CLEAR_TOP brings an existing SettingsActivity to the
                        // top, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        page.startActivity(settingsIntent);
                        // Runs after the settings screen has been started.
                        CalldoradoApplication.u(page.context).f().j().N(-1L);
                        break;
                    case 740:
                        // Runs only when R() returns 1; otherwise the click only reports the interaction.
                        if (page.application.f().j().R() == 1) {
                            page.application.f().j().n0();
                            page.application.f().k().q();
                            // Both conditions are marked true in one map passed to Calldorado.a,
                            // after n0 and q have run.
                            Map<Calldorado.Condition, Boolean> conditions = new HashMap<>();
                            conditions.put(Calldorado.Condition.EULA, true);
                            conditions.put(Calldorado.Condition.PRIVACY_POLICY, true);
                            Calldorado.a(page.context, conditions);
                            // commit() writes the flag synchronously, before the broadcast is sent.
                            page.context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).edit().putBoolean("optin_eula_accepted", true).commit();
                            IntentUtil.i(page.context, "WB_User_EULA_Accepted", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "");
                        }
                        break;
                    default:
                        break;
                }
                // The type is read again from the clicked card, so a 350 click is reported as 350
                // even though the list now holds a 351 card there.
                CardRewardStore.getInstance(page.context).reportInteraction(card.s());
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public final void hQz(dp card) {
            // Passes the card's header and text to the page; for weather cards (310) the header
            // becomes "Weather" and the text becomes title, newline, text, so "Sunny" and "21°" give
            // "Sunny\n21°".
            String header = card.b();
            String text = card.c();
            if (card.s() == 310) {
                text = card.b() + "\n" + card.c();
                header = "Weather";
            }

            page.shareCard(header, text);

            // This counts as this session's interaction, so a later click on the same card type in
            // this session earns no further reward.
            CardRewardStore.getInstance(page.context).reportInteraction(card.s());
        }

        // Decodes a string from ENCODED
        private static String decode(byte b, short s, byte b1) {
            // The start index into ENCODED is 26 - s*22, the output length is 23 - b*9, and the first
            // byte is 103 - b1*6.
            int i = 26 - s * 22;
            byte[] data = ENCODED;
            int i1 = 23 - b * 9;
            int i2 = 103 - b1 * 6;
            // The length must be at least 1: a length of zero makes the first write to bs[0] throw
            // ArrayIndexOutOfBoundsException, and a negative length throws
            // NegativeArraySizeException here.
            byte[] bs = new byte[i1];
            int i3 = i1 - 1;
            l1: {
                int i4;
                int i5;
                int i6;
                // ENCODED is a final array set when the class loads, so data is never null and the
                // else branch always runs.
                if (data == null) {
                    i4 = i2;
                    i5 = 0;
                    i6 = i3;
                } else {
                    i5 = 0;
                    // The first output byte is written before any ENCODED value is read, so a
                    // length of 1 returns right after it.
                    bs[i5] = (byte) i2;
                    if (i5 == i3) {
                        break l1;
                    }
                    i5++;
                    // Holds the ENCODED value at the start index; from here on i3 holds the
                    // running byte value and i6 keeps the last index.
                    i4 = data[i];
                    i6 = i3;
                    i3 = i2;
                }
                // Each next byte is the previous byte minus the current ENCODED value minus 8, with
                // the index advancing by one per byte; results wrap to a byte.
                while (true) {
                    i++;
                    i3 = i3 + -i4 - 8;
                    bs[i5] = (byte) i3;
                    // Ends after the last slot is written: with start index i and length n, bytes
                    // 1 to n-1 use ENCODED[i] to ENCODED[i+n-2], so i+n-1 must not be more than
                    // ENCODED.length.
                    if (i5 == i6) {
                        break;
                    }
                    i5++;
                    i4 = data[i];
                }
            }
            // This String constructor sets each char's high byte to 0, so each byte maps to the char
            // with the same unsigned value.
            return new String(bs, 0);
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Erasure makes the cast unchecked, so a checked throwable escapes without a throws
            // clause; the return type only lets callers write throw.
            throw (T) thrown;
        }

        CardClickListener(CardsViewPage cardsViewPage) {
            page = cardsViewPage;
        }
    }

    /**
     * Listener for the feedback dialog; its callback submits the entered text to the page.
     */
    static final class HelpUsDialogListener implements com.calldorado.ui.dialogs.imr {
        final CardClickListener listener;

        @Override
        public final void uhM(Dialog dialog, String str) {
            // Null or empty text is ignored and the dialog stays open; only non-empty text is
            // submitted and thanked.
            if (!TextUtils.isEmpty(str)) {
                // The dialog is dismissed first; then the feedback is sent and a short thank-you
                // Toast is shown.
                dialog.dismiss();
                listener.page.submitHelpUsText(str);
                Toast.makeText(listener.page.context, LocalizedStrings.get(listener.page.context).feedbackThanks, Toast.LENGTH_SHORT).show();
            }
        }

        HelpUsDialogListener(CardClickListener cardClickListener) {
            listener = cardClickListener;
        }
    }

    /**
     * Listener for the reminder dialog; the picked time sets an alarm to call the number back.
     */
    static final class ReminderDialogListener implements DialogHandler.ReminderListener {
        final CardClickListener listener;

        @Override
        public final void onTimePicked(int hourOfDay, int minute) {
            // Uses the call's phone from CallData, not the item's first phone that the warn card
            // prefers.
            String phone = listener.page.getCallData(listener.page.context).getPhone();
            // ACTION_SET_ALARM passes hour, minute and message to an alarm app, and EXTRA_HOUR
            // takes 0 to 23. The message is reminder_message with "###" replaced by the number, so
            // the text "Call ###" with 555 gives "Call 555".
            listener.page.startActivity(new Intent(AlarmClock.ACTION_SET_ALARM)
                    .putExtra(AlarmClock.EXTRA_HOUR, hourOfDay)
                    .putExtra(AlarmClock.EXTRA_MINUTES, minute)
                    .putExtra(AlarmClock.EXTRA_MESSAGE, listener.page.context.getString(R.string.reminder_message).replace("###", phone)));
        }

        ReminderDialogListener(CardClickListener cardClickListener) {
            listener = cardClickListener;
        }
    }

    /**
     * Callbacks for the rating dialog; both paths record the star value on the shared rating object
     * first.
     */
    static final class RatingDialogListener implements com.calldorado.ui.dialogs.hQz {
        final CardClickListener listener;
        final com.calldorado.ui.views.imr rating;

        @Override
        public final void imr(float f) {
            // The float from the rating bar is truncated, so 3.7 stars is stored as 3.
            rating.b((int) f);
            // Without an Activity no follow-up dialog can be shown, so nothing is submitted on this
            // path.
            if (listener.page.context instanceof Activity) {
                Activity activity = (Activity) listener.page.context;
                // The comment dialog reports back through RatingCommentListener, which submits
                // from this same rating object.
                DialogHandler.i(activity, new RatingCommentListener(this));
            }
        }

        @Override
        public final void uhM(float f) {
            // This path submits at once, without the comment dialog.
            rating.b((int) f);
            // Submitted with an empty second value; the submit event is sent only for non-manual
            // searches.
            listener.page.submitRating(rating.c(), "");
            Toast.makeText(listener.page.context, LocalizedStrings.get(listener.page.context).feedbackThanks, Toast.LENGTH_SHORT).show();
            // Unlike the comment path, this one also sends a statistics event.
            if (!listener.page.getCallData(listener.page.context).isManualSearch()) {
                StatsReceiver.f(listener.page.context, "aftercall_click_rate_submit");
            }
        }

        RatingDialogListener(CardClickListener cardClickListener, com.calldorado.ui.views.imr rating) {
            listener = cardClickListener;
            this.rating = rating;
        }
    }

    /**
     * Callback for the follow-up rating dialog; the entered text completes the pending rating.
     */
    static final class RatingCommentListener implements com.calldorado.ui.dialogs.Kbc {
        final RatingDialogListener rateListener;

        @Override
        public final void dp(String str) {
            // The text is handed to the rating object before submitRating reads c() and a() from it.
            rateListener.rating.d(str);
            // submitRating formats this as "rating " + c() + ": " + a(); this path sends no
            // statistics event.
            rateListener.listener.page.submitRating(rateListener.rating.c(), rateListener.rating.a());
            Toast.makeText(rateListener.listener.page.context, LocalizedStrings.get(rateListener.listener.page.context).feedbackThanks, Toast.LENGTH_SHORT).show();
        }

        RatingCommentListener(RatingDialogListener ratingDialogListener) {
            rateListener = ratingDialogListener;
        }
    }
}
