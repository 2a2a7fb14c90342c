/*
 * A click handler on the SMS login screen that asks for the phone-call permission through
 * PermissionHelper, with a rationale string. The outcome goes to a CallPhoneCallback bound to the
 * same activity.
 */
package app.login.listener;

import android.view.View;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity;

import app.permission.PermissionHelper;

public final class CallPermissionClickListener implements View.OnClickListener {
    public final SmsLoginActivity activity;

    public CallPermissionClickListener(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CallPhoneCallback callback = new CallPhoneCallback(this.activity);
        String rationale = this.activity.getString(R.string.permission_rationale_call);
        PermissionHelper.requestPermissions(this.activity, new String[]{"android.permission.CALL_PHONE"}, callback, rationale);
    }
}
