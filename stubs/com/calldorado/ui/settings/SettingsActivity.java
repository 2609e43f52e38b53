// Stand-in for the call-screen SDK's settings screen; not the SDK itself: a plain Activity.
package com.calldorado.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Settings");
        setContentView(text);
    }
}
