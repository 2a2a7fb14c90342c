/*
 * Account-opening version of the SMS login screen: same login steps with its own layout and title.
 * After login it opens the index screen, and for a user with an account it also loads the
 * finance521 plugin page. The loader is kept so onDestroy can drop its listeners.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.content.Intent;
import android.os.Bundle;

import base.MainUIActivity;

import com.selmetix.init.component.BaseApplication;
import com.selmetix.log.log2.WLog2;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.home.IndexActivity;

import app.login.listener.PluginLoadedHandler;
import app.webplugin.loader.PluginLoader;
import app.session2.SessionManager;
import app.common.util.AppHelper;

public class PreOpenAccountActivity extends SmsLoginActivity {

    public PluginLoader accountTask;

    @Override
    public void finishToMainUI() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        MainUIActivity.APP_START_FLAG = 1;
        Intent indexIntent = new Intent(this, IndexActivity.class);
        indexIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (userInfo == null
                || userInfo.getUserAccount() == null) {
            startActivity(indexIntent);
        } else {
            // The extra is true only for an account status of 0; with no user or account, the
            // index opens without it and no plugin loads.
            indexIntent.putExtra("KEY_USER_LOGIN_TO_OPEN_GUIDE",
                    userInfo.getUserAccount().getStatus() == 0);
            // The main screen (singleTask) goes first, so it does not clear the page the plugin opens.
            startActivity(indexIntent);
            accountTask = PluginLoader.loadPluginPage("finance521", new PluginLoadedHandler(this));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setTitle("开户");
        hideNavigationBar(false);
        WLog2.log(BaseApplication.getInstance(), WLog2.LogLevel.M_INFO, "web", "PreOpenAccountActivity.onCreate()");
        AppHelper.trackUserAction("922400080018");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listeners, among them the PluginLoadedHandler that refers to this activity,
        // once the screen is destroyed.
        if (accountTask != null) {
            accountTask.pluginListeners.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_open_account;
    }
}
