/*
 * A touch handler that dismisses the SMS login screen's popup on any touch.
 */
package app.login.listener;

import android.view.MotionEvent;
import android.view.View;

import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity;

public final class DismissOnTouchListener implements View.OnTouchListener {
    public final SmsLoginActivity activity;

    public DismissOnTouchListener(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.notReceivePopup.dismiss();
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
