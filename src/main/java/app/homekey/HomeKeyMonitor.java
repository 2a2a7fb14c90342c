/*
 * Records when the user leaves the app through the home or recent-apps key and when they come
 * back, sending one tracking event for each. The receiver acts on system-dialog-close broadcasts:
 * it sets homeKeyPressed and reports the leave. onResume clears the flag and reports the return,
 * so each leave is reported once until the next resume. A single lazily made instance keeps the
 * first context it was given.
 */
package app.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.util.AppHelper;

public class HomeKeyMonitor {
    public static HomeKeyMonitor instance;
    public Context context;
    public boolean homeKeyPressed;
    /**
     * Home and recent-apps reasons take the same path, and the homeKeyPressed guard stops repeated
     * broadcasts from reporting a second leave before onResume runs.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        public String homeKeyValue = "homekey";
        public String reasonKey = "reason";
        public String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(this.reasonKey);
                if (TextUtils.equals(reason, this.homeKeyValue)) {
                    if (!HomeKeyMonitor.this.homeKeyPressed) {
                        HomeKeyMonitor.this.homeKeyPressed = true;
                        HomeKeyMonitor.this.lastHomeKeyTime = System.currentTimeMillis();
                        AppHelper.trackUserAction("802400100002");
                    }
                } else if (TextUtils.equals(reason, this.recentAppsValue) && !HomeKeyMonitor.this.homeKeyPressed) {
                    HomeKeyMonitor.this.homeKeyPressed = true;
                    HomeKeyMonitor.this.lastHomeKeyTime = System.currentTimeMillis();
                    AppHelper.trackUserAction("802400100002");
                }
            }
        }
    };
    public long lastHomeKeyTime;

    public HomeKeyMonitor(Context context) {
        this.context = context;
    }

    public static HomeKeyMonitor getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new HomeKeyMonitor(context);
        }
        return instance;
    }

    public void onResume() {
        // The timestamp is reset on every resume, whether or not a leave was recorded.
        this.lastHomeKeyTime = System.currentTimeMillis();
        if (this.homeKeyPressed) {
            this.homeKeyPressed = false;
            AppHelper.trackUserAction("802400100001");
        }
    }
}
