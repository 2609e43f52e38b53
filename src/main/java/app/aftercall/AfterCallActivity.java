/*
 * Builds the after-call page from the launching Intent's extras and shows it. Three parallel
 * arrays become dp cards, and the call fields become CallData. The optional item, search, news and
 * favourite extras are set on the page's package-private fields after it is built, and the page is
 * then placed in a ScrollView. onDestroy closes the page so that card time on screen is reported
 * and the scores are saved.
 */
package app.aftercall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.calldorado.search.Search;
import com.calldorado.search.data_models.Address;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;
import com.calldorado.ui.aftercall.card_list.dp;
import com.calldorado.ui.news.NewsItem;

import java.util.ArrayList;

/**
 * The screen the SDK host starts after a call: a CardsViewPage for the call in the Intent's extras
 * (see the README).
 */
public class AfterCallActivity extends Activity {
    /**
     * Created in onCreate and closed in onDestroy, so it is set for the whole life of the screen.
     */
    private CardsViewPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<dp> cards = new ArrayList<>();
        int[] types = in.getIntArrayExtra("cardTypes");
        String[] headers = in.getStringArrayExtra("cardHeaders");
        String[] texts = in.getStringArrayExtra("cardTexts");
        // The arrays are read by index and types sets the count, so with no cardTypes extra the
        // page has no cards; shorter header or text arrays give null for the missing entries
        // through at().
        for (int i = 0; types != null && i < types.length; i++) {
            cards.add(new dp(types[i], at(headers, i), at(texts, i)));
        }
        page = new CardsViewPage(this, new CardsViewPage.CallData(in.getStringExtra("phone"),
                in.getBooleanExtra("manualSearch", false), in.getStringExtra("countryZipCode")), cards);
        String phone = in.getStringExtra("itemPhone");
        String street = in.getStringExtra("itemStreet");
        String zip = in.getStringExtra("itemZip");
        String city = in.getStringExtra("itemCity");
        // page.item stays null when none of the four extras is present, which sends the address
        // card to its country fallback.
        if (phone != null || street != null || zip != null || city != null) {
            ArrayList<Phone> phones = new ArrayList<>();
            ArrayList<Address> addresses = new ArrayList<>();
            if (phone != null) {
                phones.add(new Phone(phone));
            }
            if (street != null || zip != null || city != null) {
                addresses.add(new Address(street, zip, city));
            }
            page.item = new Item(phones, addresses);
        }
        // hasExtra is true even for an extra stored with a null value, so such an extra still
        // creates a Search or NewsItem.
        if (in.hasExtra("search")) {
            page.searchResult = new Search(in.getStringExtra("search"));
        }
        if (in.hasExtra("newsLink")) {
            page.newsItem = new NewsItem(in.getStringExtra("newsLink"));
        }
        page.favouritePhone = in.getStringExtra("favouritePhone");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that every card type still shown gets its time reported
        // and the scores are saved.
        page.close();
        super.onDestroy();
    }

    private static String at(String[] values, int i) {
        return values != null && i < values.length ? values[i] : null;
    }
}
