// Stand-in for the call-screen SDK's feedback dialog callback; not the SDK itself.
package com.calldorado.ui.dialogs;

import android.app.Dialog;

public interface imr {
    void uhM(Dialog dialog, String text);
}
