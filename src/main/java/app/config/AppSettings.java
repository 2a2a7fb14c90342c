/*
 * Loads start-up preference flags into static fields and turns screen broadcasts into calls on
 * WindApp.registerListener. The static block runs once, when the class is first used. It reads its
 * flags from PreferenceStore, keeps isMonkeyTest and switchLogo, and stores the running version
 * name under LAST_VERSION. ScreenReceiver maps each screen broadcast, and each system-dialog
 * broadcast with a matching reason, to a listener class and a consumer.
 */
package app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.selmetix.init.iface.HomeKeyListener;
import com.selmetix.init.iface.ScreenListener;

import app.bootstrap.WindApp;
import app.support.PreferenceStore;
import app.support.ValueParser;

public class AppSettings {
    public static ScreenReceiver screenReceiver;
    public static boolean isMonkeyTest;
    public static boolean switchLogo;

    static {
        // A failure while reading or writing preferences is caught and printed, so class loading
        // still succeeds; a flag not reached yet keeps its default of false.
        try {
            // Settings are read here; only some of the values are kept.
            PreferenceStore.getInstance().prefs.getBoolean("EASY_UP_CHECK", true);
            PreferenceStore.getInstance().prefs.getBoolean("ACCOUNT_INITIALIZATION", true);
            PreferenceStore.getInstance().prefs.getBoolean("HIDE_KEYBOARD", false);
            isMonkeyTest = PreferenceStore.getInstance().prefs.getBoolean("IS_MONKEY_TEST", false);
            PreferenceStore.getInstance().prefs.getBoolean("IS_NEED_SCREEN", true);
            PreferenceStore.getInstance().prefs.getInt("SKY_SERVER_POS", 0);
            switchLogo = PreferenceStore.getInstance().prefs.getBoolean("SWITCH_LOGO", false);
            PreferenceStore.getInstance().prefs.getBoolean("UNLOCK_ACT", false);
            PreferenceStore.getInstance().prefs.getBoolean("SSL_SWITCH", false);
            // The stored version is read before it is overwritten below, so this holds the
            // previous run's value, or the default when none was stored.
            String lastVersion = PreferenceStore.getInstance().prefs.getString("LAST_VERSION", "");
            String appVersionName = AppUtils.getAppVersionName();
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            preferenceStore.editor.putString("LAST_VERSION", appVersionName);
            preferenceStore.editor.commit();
            int state = ValueParser.zero;
            if (lastVersion != null) {
                lastVersion.equals(appVersionName);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Receiver with a no-argument constructor; onReceive looks only at the action and, for dialog
     * closes, the reason extra.
     */
    public static class ScreenReceiver extends BroadcastReceiver {
        public static final int DEFAULT_VALUE = 0;

        public ScreenReceiver() {
        }

        @Override
        // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off and on each pass ScreenListener.class with their notifier, whose accept
            // calls onScreenOff with true or false.
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                WindApp.registerListener(ScreenListener.class, ScreenOffNotifier.INSTANCE);
            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                WindApp.registerListener(ScreenListener.class, ScreenOnNotifier.INSTANCE);
            } else if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Only the homekey and recentapps reasons lead to a call; other reasons and other
                // actions are ignored.
                String stringExtra = intent.getStringExtra("reason");
                if ("homekey".equals(stringExtra) || "recentapps".equals(stringExtra)) {
                    // The method reference takes the HomeKeyListener it is given and calls its
                    // onHomeKey.
                    WindApp.registerListener(HomeKeyListener.class, HomeKeyListener::onHomeKey);
                }
            }
        }
    }
}
