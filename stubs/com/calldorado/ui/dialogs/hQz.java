// Stand-in for the call-screen SDK's rating dialog callback; not the SDK itself.
package com.calldorado.ui.dialogs;

public interface hQz {
    /** Go on to a comment with these stars. */
    void imr(float stars);

    /** Submit these stars. */
    void uhM(float stars);
}
