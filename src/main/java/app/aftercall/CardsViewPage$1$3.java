package app.aftercall;

import android.app.Activity;
import android.widget.Toast;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.dialogs.DialogHandler;

/**
 * Callbacks for the rating dialog; both paths record the star value on the shared rating object
 * first.
 */
final class CardsViewPage$1$3 implements com.calldorado.ui.dialogs.hQz { final CardsViewPage$1 listener; final com.calldorado.ui.views.imr rating;


    @Override
    public final void imr(float f) {
        // The float from the rating bar is truncated, so 3.7 stars is stored as 3.
        rating.b((int) f);
        // Without an Activity no follow-up dialog can be shown, so nothing is submitted on this
        // path.
        if (listener.page.context instanceof Activity) {
            Activity activity = (Activity) listener.page.context;
            listener.page.getCallData(listener.page.context).isManualSearch();
            DialogHandler.i(activity, new CardsViewPage$1$3$2(this));
        }
    }

    @Override
    public final void uhM(float f) {
        rating.b((int) f);
        // Submitted with an empty second value; the submit event is sent only for non-manual
        // searches.
        listener.page.submitRating(rating.c(), "");
        Toast.makeText(listener.page.context, LocalizedStrings.get(listener.page.context).feedbackThanks, 0).show();
        if (!listener.page.getCallData(listener.page.context).isManualSearch()) {
            StatsReceiver.f(listener.page.context, "aftercall_click_rate_submit");
        }
    }

    CardsViewPage$1$3(CardsViewPage$1 cardsViewPage_1, com.calldorado.ui.views.imr imr) {
        listener = cardsViewPage_1;
        rating = imr;
    }
}
