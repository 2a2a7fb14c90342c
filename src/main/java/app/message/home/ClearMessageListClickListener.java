/*
 * Carries out a message-list clear for the session user by copying a stored timestamp within
 * shared preferences and flagging the settings screen as changed.
 */
package app.message.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.session2.SessionManager;

import com.selmetix.sky.SkyProcessor;

import app.util.AppUtils2;

import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.activity.SubscribeSettingActivity;

public class ClearMessageListClickListener implements View.OnClickListener {
    public final SubscribeSettingActivity activity;

    public ClearMessageListClickListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SubscribeSettingActivity activity = this.activity;
        final SharedPreferences sp = activity.getSharedPreferences(MessageHomeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // With no user info in the session, the click does nothing, not even a toast.
        if (SessionManager.getInstance().userInfo != null) {
            String userId = String.valueOf(SkyProcessor.getInstance().getUserId());
            // Copy the stored "TEMP_" timestamp to the user's own key
            long tempTime = sp.getLong("TEMP_" + userId, 0);
            // Both keys live in the preferences file named after MessageHomeActivity, and a
            // missing TEMP_ entry writes 0. commit writes synchronously before the changed flag is
            // set and the toast appears.
            sp.edit().putLong(userId, tempTime).commit();
            activity.changed = true;
            AppUtils2.showToast("成功清除消息列表", Toast.LENGTH_SHORT);
        }
    }
}
