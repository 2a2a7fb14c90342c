/*
 * Ends a subscription submit on the settings screen. Both outcomes hide the progress indicator and
 * toast a message, and neither closes the screen.
 */
package app.message.home;

import android.widget.Toast;
import app.assets.callback.ResultCallback;

import app.util.AppUtils2;

import wind.deposit.bussiness.message.activity.SubscribeSettingActivity;

public class SubscribeCallback implements ResultCallback {

    public final SubscribeSettingActivity activity;

    public SubscribeCallback(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String resultCode, String err, int action, Object callbackObject) {
        this.activity.hideProgressMum();
        AppUtils2.showToast(err, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Object obj, int action, Object callbackObject) {
        // obj must be a String or null. Anything else throws ClassCastException before the
        // progress is hidden.
        String msg = (String) obj;
        this.activity.hideProgressMum();
        AppUtils2.showToast(msg, Toast.LENGTH_SHORT);
    }
}
