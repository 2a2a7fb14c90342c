/*
 * Opens SubscribeSettingActivity from the message home screen for a result; the outcome returns to
 * MessageHomeActivity.onActivityResult with request code 145, which that handler has to match.
 */
package app.message.home;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.activity.SubscribeSettingActivity;

public class SubscribeEntryClickListener implements View.OnClickListener {

    public final MessageHomeActivity activity;

    public SubscribeEntryClickListener(MessageHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SubscribeSettingActivity.class);
        activity.startActivityForResult(intent, 145);
    }
}
