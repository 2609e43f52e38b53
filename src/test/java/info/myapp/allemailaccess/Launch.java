/*
 * Seeds SharedPreferences, starts the named Activity with parsed extras and runs the main looper.
 * It then prints every shown, non-empty text of the activity window and of each showing dialog,
 * and saves a PNG of the screen. parse turns the am-start style strings for both prefs and extras
 * into a Bundle, and printTexts walks view trees depth-first.
 */
package info.myapp.allemailaccess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts one Activity of the manifest as a user would see it; the plain test run skips it (see the
 * README): -Dactivity=class, -Dextras and -Dprefs in am start's form (--es key text, --ez key
 * true, --ei key 1, --eia key 1,2, --esa key a,b; a pref's key is file:key). Prints the texts on
 * screen and writes the screen to target/&lt;Activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle prefs = parse(System.getProperty("prefs", ""));
        for (String key : prefs.keySet()) {
            // The limit of 2 splits at the first colon only, so "app:a:b" writes key "a:b" in file
            // "app".
            String[] fileAndKey = key.split(":", 2);
            SharedPreferences.Editor editor = context.getSharedPreferences(fileAndKey[0], Context.MODE_PRIVATE).edit();
            Object value = prefs.get(key);
            // Values keep the type parse gave them: --ei becomes putInt, --ez becomes putBoolean,
            // and anything else is written as a String.
            if (value instanceof Integer) {
                editor.putInt(fileAndKey[1], (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(fileAndKey[1], (Boolean) value);
            } else {
                editor.putString(fileAndKey[1], (String) value);
            }
            // commit writes synchronously, so the values are stored before the activity reads
            // them.
            editor.commit();
        }
        // The activity property is required. Class.forName throws when it is absent or unknown,
        // and asSubclass throws when the class is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Intent intent = new Intent(context, type).putExtras(parse(System.getProperty("extras", "")));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work posted during creation, such as showing a dialog, before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        boolean dialogShown = false;
        // The shown-dialogs list includes dismissed dialogs, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                printTexts(dialog.getWindow().getDecorView());
                dialogShown = true;
            }
        }
        // Robolectric 4.18.1 composes a screen of one window only on Java 21: then the window is drawn here.
        Bitmap screen = dialogShown ? InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot()
                : Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The fresh bitmap is blank and sized to the decor, so the decor is drawn into it. The
        // decor needs a nonzero laid-out size, or createBitmap throws.
        if (!dialogShown) {
            decor.draw(new Canvas(screen));
        }
        // The path is relative to the working directory, and its target folder must exist. PNG is
        // lossless, so 100 only fills the quality argument.
        try (FileOutputStream png = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static Bundle parse(String spec) {
        Bundle bundle = new Bundle();
        // The lookahead keeps each --e flag at the start of its piece. For example, "--es a x --ez
        // b true" gives "--es a x " and "--ez b true". A value containing --e is cut at that
        // point.
        for (String extra : spec.split("(?=--e)")) {
            // Splitting into at most three parts keeps spaces inside a value, so "--es city Main
            // St 1" stores "Main St 1".
            String[] part = extra.trim().split("\\s+", 3);
            // Skips pieces without both key and value, including the single empty piece that an
            // empty spec yields.
            if (part.length < 3) {
                continue;
            }
            switch (part[0]) {
                // parseBoolean gives true only for "true" in any letter case, and parseInt throws
                // on anything that is not an integer.
                case "--ez": bundle.putBoolean(part[1], Boolean.parseBoolean(part[2])); break;
                case "--ei": bundle.putInt(part[1], Integer.parseInt(part[2])); break;
                // --esa does not trim its items, so "a, b" stores " b". --eia trims each number.
                case "--esa": bundle.putStringArray(part[1], part[2].split(",")); break;
                case "--eia":
                    String[] numbers = part[2].split(",");
                    int[] values = new int[numbers.length];
                    for (int i = 0; i < numbers.length; i++) {
                        values[i] = Integer.parseInt(numbers[i].trim());
                    }
                    bundle.putIntArray(part[1], values);
                    break;
                // --es and any unknown flag end up stored as a string.
                default: bundle.putString(part[1], part[2]);
            }
        }
        return bundle;
    }

    private static void printTexts(View view) {
        // Matches TextView subclasses such as Button and EditText, labelled with their class's
        // simple name.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
