package app.framework.service.interconnect.register.action;

import android.view.MotionEvent;
import android.view.View;

import wind.deposit.bussiness.interconnect.login.activity.RegisterActivity;

/** A touch on the "no SMS received" sheet closes it. */
public class NotReceiveTouchListener implements View.OnTouchListener {
    public final RegisterActivity activity;

    public NotReceiveTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.popupWindow.dismiss();
        return false;
    }
}
