package app.aftercall;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Listener for the feedback dialog; its callback submits the entered text to the page.
 */
final class CardsViewPage$1$1 implements com.calldorado.ui.dialogs.imr { final CardsViewPage$1 listener;


    @Override
    public final void uhM(Dialog dialog, String str) {
        // Null or empty text is ignored and the dialog stays open; only non-empty text is
        // submitted and thanked.
        if (!TextUtils.isEmpty(str)) {
            dialog.dismiss();
            listener.page.submitHelpUsText(str);
            Toast.makeText(listener.page.context, LocalizedStrings.get(listener.page.context).feedbackThanks, 0).show();
        }
    }

    CardsViewPage$1$1(CardsViewPage$1 cardsViewPage_1) {
        listener = cardsViewPage_1;
    }
}
