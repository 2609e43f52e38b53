package app.aftercall;

import android.widget.Toast;

/**
 * Callback for the follow-up rating dialog; the entered text completes the pending rating.
 */
final class CardsViewPage$1$3$2 implements com.calldorado.ui.dialogs.Kbc { final CardsViewPage$1$3 rateListener;



    @Override
    public final void dp(String str) {
        // The text is handed to the rating object before submitRating reads c() and a() from it.
        rateListener.rating.d(str);
        rateListener.listener.page.submitRating(rateListener.rating.c(), rateListener.rating.a());
        Toast.makeText(rateListener.listener.page.context, LocalizedStrings.get(rateListener.listener.page.context).feedbackThanks, 0).show();
    }

    CardsViewPage$1$3$2(CardsViewPage$1$3 cardsViewPage_13) {
        rateListener = cardsViewPage_13;
    }
}
