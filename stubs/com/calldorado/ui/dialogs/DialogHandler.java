// Stand-in for the call-screen SDK's dialogs; not the SDK itself: plain AlertDialogs.
package com.calldorado.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.Calendar;

public class DialogHandler {

    /** The reminder dialog's callback: the time of day the user picked. */
    public interface ReminderListener {
        void onTimePicked(int hourOfDay, int minute);
    }

    /** Feedback: a text field whose Send button hands the dialog and the text on. */
    public static void t(Context context, boolean manualSearch, imr listener) {
        EditText field = new EditText(context);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Help us improve").setView(field)
                .setPositiveButton("Send", null).show();
        // Set after show(), so the dialog stays open until the listener dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.uhM(dialog, field.getText().toString()));
    }

    /** Rating: stars, then Comment (go on to a comment) or Submit. */
    public static void o(Context context, hQz listener) {
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        new AlertDialog.Builder(context).setTitle("Rate us").setView(stars)
                .setNeutralButton("Comment", (d, w) -> listener.imr(stars.getRating()))
                .setPositiveButton("Submit", (d, w) -> listener.uhM(stars.getRating())).show();
    }

    /** Comment: a text field whose Send button hands the text on. */
    public static void i(Activity activity, Kbc listener) {
        EditText field = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Your comment").setView(field)
                .setPositiveButton("Send", (d, w) -> listener.dp(field.getText().toString())).show();
    }

    /** Reminder: pick a time of day. */
    public static void d(Context context, ReminderListener listener) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, (picker, hour, minute) -> listener.onTimePicked(hour, minute),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /** Opens the search URL. */
    public static void j(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
