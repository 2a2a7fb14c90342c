/*
 * Gives the activity's web view input focus and asks the input method manager to show the soft
 * keyboard for it.
 */
package app.dradebex.runnables;

import android.view.inputmethod.InputMethodManager;

import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

public final class ShowKeyboardRunnable implements Runnable {
    public final BaseWebActivity activity;

    public ShowKeyboardRunnable(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseWebActivity activity = this.activity;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            // Focus is requested first because showSoftInput acts on the focused view; flag 1 is
            // SHOW_IMPLICIT.
            activity.mShellWebView.requestFocus();
            inputMethodManager.showSoftInput(activity.mShellWebView, 1);
        }
    }
}
