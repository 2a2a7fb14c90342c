package app.fund.message.ui;

import android.view.View;

import wind.deposit.push.activity.MessageCenterActivity;

/** The "clear" option of the message centre's bar asks before deleting every message. */
public class ClearMessagesClickListener implements View.OnClickListener {
    public final MessageCenterActivity activity;

    public ClearMessagesClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageCenterActivity.openClearDialog(activity);
    }
}
