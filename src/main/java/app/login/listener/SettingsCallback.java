/*
 * A shared, stateless handler for the user-settings reply. On a success code, matched ignoring
 * case, it saves a text-mode choice under smart_text and commits it. Any other code is ignored.
 */
package app.login.listener;

import app.support.PreferenceStore;

import cmd.callback.CmdCallback;

import wind.deposit.bussiness.interconnect.login.activity.BaseLoginActivity;
import wind.deposit.bussiness.interconnect.login.net.model.UserSettings;

public final class SettingsCallback implements CmdCallback {
    public static final SettingsCallback INSTANCE = new SettingsCallback();

    @Override
    public final void onResult(String errorNo, String errorInfo, int status, Object msg) {
        UserSettings result = (UserSettings) msg;
        int defaultState = BaseLoginActivity.DEFAULT_STATE;
        if ("E0000".equalsIgnoreCase(errorNo)) {
            // Status 1 maps to one stored value, and any other status maps to the other.
            String smartTextStatus = result.getSettingStatus() == 1 ? "wind" : "original";
            PreferenceStore store = PreferenceStore.getInstance();
            store.editor.putString("smart_text", smartTextStatus);
            store.editor.commit();
        }
    }
}
