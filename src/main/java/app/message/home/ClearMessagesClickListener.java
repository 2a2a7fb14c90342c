/*
 * Asks the user to confirm clearing all notifications in a cancelable dialog. The confirm button
 * is handed to ClearMessageListClickListener, which does the clearing.
 */
package app.message.home;

import android.view.Gravity;
import android.view.View;

import wind.deposit.R;
import wind.deposit.bussiness.message.activity.SubscribeSettingActivity;
import app.trade.dialog.AlertDialogBuilder;

public class ClearMessagesClickListener implements View.OnClickListener {
    public final SubscribeSettingActivity activity;

    public ClearMessagesClickListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final SubscribeSettingActivity activity = this.activity;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        // build runs before the setters and before dialog is read for setCancelable.
        alertDialogBuilder.build();
        alertDialogBuilder.setTitle("温馨提示：");
        alertDialogBuilder.setMessage("是否要清空所有小万通知?", Gravity.CENTER);
        alertDialogBuilder.dialog.setCancelable(true);
        // The same activity is passed on so that the clear can set its changed flag.
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.dialog_ios_ok), new ClearMessageListClickListener(activity));
        // Cancel has no listener, so choosing it clears nothing.
        alertDialogBuilder.setNegativeButton(activity.getString(R.string.dialog_ios_cancel), null);
        alertDialogBuilder.show();
    }
}
