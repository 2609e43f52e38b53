package app.aftercall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.search.Search;
import com.calldorado.search.data_models.Address;
import com.calldorado.search.data_models.Item;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.dp;
import com.calldorado.ui.news.NewsItem;
import com.calldorado.util.IntentUtil;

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
 * Declares no anonymous class: javac would name it CardsViewPage$1, the card click listener.
 */
public class CardsViewPage extends LinearLayout {
    final Context context;
    final CalldoradoApplication application;
    final List<dp> cards;
    Item item;
    Search searchResult;
    NewsItem newsItem;
    String favouritePhone;
    private final CallData callData;
    private final CardsViewPage$1 listener = new CardsViewPage$1(this);
    private final Map<Integer, Long> shownSince = new HashMap<>();

    /** The data of the call the page follows. */
    public static final class CallData {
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
        application = CalldoradoApplication.u(context);
        setOrientation(VERTICAL);
        showCards();
    }

    private void showCards() {
        removeAllViews();
        Set<Integer> types = new HashSet<>();
        for (dp card : cards) {
            types.add(card.s());
            shownSince.putIfAbsent(card.s(), SystemClock.uptimeMillis());
            TextView row = new TextView(context);
            row.setText(join("\n", card.b(), card.c(), card.d()));
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> {
                listener.Kbc(card);
                showCards();
            });
            row.setOnLongClickListener(v -> {
                listener.hQz(card);
                return true;
            });
            addView(row);
        }
        reportTimeOnScreen(types);
    }

    /** Reports the time on screen of each card type that is no longer shown. */
    private void reportTimeOnScreen(Collection<Integer> stillShown) {
        long now = SystemClock.uptimeMillis();
        for (Iterator<Map.Entry<Integer, Long>> it = shownSince.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Long> shown = it.next();
            if (!stillShown.contains(shown.getKey())) {
                CardRewardStore.getInstance(context).reportTimeOnScreen(shown.getKey(), now - shown.getValue());
                it.remove();
            }
        }
    }

    /** The page closes: the cards' times on screen are reported and the scores saved. */
    public void close() {
        reportTimeOnScreen(Collections.emptySet());
        CardRewardStore.getInstance(context).save();
    }

    CallData getCallData(Context context) {
        return callData;
    }

    /** The item's first address as one line. */
    String getAddress() {
        Address address = item.L().get(0);
        return join(", ", address.street, address.zip, address.city);
    }

    void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    void submitHelpUsText(String text) {
        StatsReceiver.feedback(context, "help us: " + text);
    }

    void submitRating(int stars, String comment) {
        StatsReceiver.feedback(context, "rating " + stars + ": " + comment);
    }

    /** A card's second action: shares its header and text. */
    static void access$10900(CardsViewPage page, String header, String text) {
        IntentUtil.j(page.context, header, text);
    }

    private static String join(String separator, Object... parts) {
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            if (part != null && !part.toString().isEmpty()) {
                joined.append(joined.length() > 0 ? separator : "").append(part);
            }
        }
        return joined.toString();
    }
}
