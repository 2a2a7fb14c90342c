/*
 * Handles the phone-call permission outcome for the SMS login screen. When permission is granted,
 * it dials a fixed number with ACTION_CALL and then closes the screen's popup. Denial and
 * cancellation do nothing.
 */
package app.login.listener;

import android.content.Intent;
import android.net.Uri;

import app.permission.PermissionHelper;

import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity;

public class CallPhoneCallback implements PermissionHelper.PermissionCallback {
    public final SmsLoginActivity activity;

    public CallPhoneCallback(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "4001234567"));
        activity.startActivity(intent);
        activity.notReceivePopup.dismiss();
    }

    @Override
    public void onDenied(String deniedPermission) {
    }

    @Override
    public void onCancel() {
    }
}
