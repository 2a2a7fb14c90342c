package app.message.home;

import android.view.View;

import app.trade.dialog.AlertDialogBuilder;
import wind.deposit.R;
import wind.deposit.bussiness.message.activity.SubscribeSettingActivity;

/**
 * Asks for confirmation before saving the subscription settings. Only the positive button saves,
 * through SubmitSubscribeClickListener.
 */
public class SaveConfigClickListener implements View.OnClickListener {

    public final SubscribeSettingActivity activity;

    public SaveConfigClickListener(SubscribeSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 弹出保存配置的确认框
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.build();
        builder.setTitle("温馨提示：");
        builder.setMessage("确定保存配置?", 17);
        // Back press closes the dialog without saving, as the cancel button does, since cancel has
        // no listener.
        builder.dialog.setCancelable(true);
        builder.setPositiveButton(activity.getString(R.string.dialog_ios_ok), new SubmitSubscribeClickListener(activity));
        builder.setNegativeButton(activity.getString(R.string.dialog_ios_cancel), null);
        builder.show();
    }
}
