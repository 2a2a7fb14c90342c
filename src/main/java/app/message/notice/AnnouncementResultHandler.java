/*
 * Handles the result of a fund announcement detail request. An error is shown as a long toast. A
 * success hands the announcement to AttachmentOpener, which is posted to the UI thread of the
 * hosting activity. The context given at construction is shared with AttachmentOpener, which uses
 * it to show dialogs and start activities.
 */
package app.message.notice;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import base.BaseActivity;
import base.MainUIActivity;

import app.callback3.ResultCallback;
import app.util.AppUtils2;

import wind.deposit.bussiness.message.model.FundAnnouncementInfo;

public class AnnouncementResultHandler implements ResultCallback {
    public final Context context;

    public AnnouncementResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onError(String code, String msg, int nextStep, Object extra) {
        AppUtils2.showMessage(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(Object result, int nextStep, Object extra) {
        FundAnnouncementInfo fundAnnouncementInfo = (FundAnnouncementInfo) result;
        if (context != null) {
            Activity activity;
            // Only a BaseActivity or MainUIActivity context gets the attachment opened; any other
            // context, or null, drops the result without feedback.
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            } else {
                activity = context instanceof MainUIActivity ? (MainUIActivity) context : null;
            }
            if (activity != null) {
                activity.runOnUiThread(new AttachmentOpener(this, fundAnnouncementInfo));
            }
        }
    }
}
