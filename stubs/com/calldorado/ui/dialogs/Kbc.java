// Stand-in for the call-screen SDK's comment dialog callback; not the SDK itself.
package com.calldorado.ui.dialogs;

public interface Kbc {
    void dp(String text);
}
