/*
 * Login command callback whose constructor ignores the given activity; onResult compares the
 * result code with "E0000" ignoring case and discards the outcome, so a result changes nothing
 * here.
 */
package web.callbacks;

import cmd.callback.CmdCallback;

import wind.deposit.bussiness.interconnect.login.net.model.UserSettings;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public class LoginResultCallback implements CmdCallback<UserSettings> {

    public LoginResultCallback(WebViewActivity activity) {
    }

    @Override
    public void onResult(String resultCode, String resultMessage, int uid, UserSettings info) {
        "E0000".equalsIgnoreCase(resultCode);
    }
}
