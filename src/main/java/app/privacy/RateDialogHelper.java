/*
 * Handles the buttons of a rating dialog. Every click cancels the dialog first. The comment_guli
 * button opens this app's page in a market app, and the comment_jianyi button passes the context
 * as an Activity to a FeedbackMailer. The caller must assign dialog before any click, and context
 * must be an Activity for the second button.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import wind.deposit.R;

import feedback.FeedbackMailer;

import app.util.AppUtils2;

public class RateDialogHelper {
    public Context context;
    public Dialog dialog;
    public FeedbackMailer feedbackHelper;

    public RateDialogHelper(Context context) {
        this.context = context;
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.cancel();
            if (view.getId() == R.id.comment_guli) {
                Uri uri = Uri.parse("market://details?id="
                        + context.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                List<ResolveInfo> list = context.getPackageManager().
                        queryIntentActivities(intent, 32);
                // The market intent starts only if some activity resolves it; otherwise a toast
                // says no app market is installed, so startActivity is never called without a
                // target.
                if (list != null && list.size() > 0) {
                    context.startActivity(intent);
                } else {
                    AppUtils2.showToast("当前设备未安装应用市场", Toast.LENGTH_SHORT);
                }
            } else if (view.getId() == R.id.comment_jianyi) {
                // Created on the first click and reused for later clicks on the same helper.
                if (feedbackHelper == null) {
                    feedbackHelper = new FeedbackMailer();
                }
                feedbackHelper.sendFeedback((Activity) context);
            }
        }
    };

}
