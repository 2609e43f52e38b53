package app.aftercall;

import android.content.Intent;
import android.provider.AlarmClock;

import info.myapp.allemailaccess.R;

/**
 * Listener for the reminder dialog; the picked time sets an alarm to call the number back.
 */
final class CardsViewPage$1$2 implements com.calldorado.ui.dialogs.DialogHandler.ReminderListener { final CardsViewPage$1 listener;

    @Override
    public final void onTimePicked(int hourOfDay, int minute) {
        String phone = listener.page.getCallData(listener.page.context).getPhone();
        listener.page.startActivity(new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, hourOfDay)
                .putExtra(AlarmClock.EXTRA_MINUTES, minute)
                .putExtra(AlarmClock.EXTRA_MESSAGE, listener.page.context.getString(R.string.reminder_message).replace("###", phone)));
    }

    CardsViewPage$1$2(CardsViewPage$1 cardsViewPage_1) {
        listener = cardsViewPage_1;
    }
}
