/*
 * Reads the after-call page's three texts from the app's resources once, at construction, so
 * callers can read plain fields without holding a Context.
 */
package app.aftercall;

import android.content.Context;

import info.myapp.allemailaccess.R;

/**
 * The after-call page's texts in the device's language; in warnFriendsText "###" stands for the
 * number.
 */
final class LocalizedStrings {
    final String feedbackThanks;
    final String warnFriendsTitle;
    final String warnFriendsText;

    private LocalizedStrings(Context context) {
        feedbackThanks = context.getString(R.string.feedback_thanks);
        warnFriendsTitle = context.getString(R.string.warn_friends_title);
        warnFriendsText = context.getString(R.string.warn_friends_text);
    }

    /**
     * Builds a new instance on every call and caches nothing, so each call resolves the texts for
     * the given context's current configuration.
     */
    static LocalizedStrings get(Context context) {
        return new LocalizedStrings(context);
    }
}
