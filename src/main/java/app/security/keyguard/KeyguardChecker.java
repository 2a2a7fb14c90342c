/*
 * Runnable that does nothing while the app has no tracked activities. Otherwise it queries the
 * keyguard manager, and any exception, such as a missing application, is printed and swallowed.
 */
package app.security.keyguard;

import android.app.KeyguardManager;

import app.bootstrap.WindApp;
import app.launch.AppLifecycleManager;

public class KeyguardChecker implements Runnable {
    @Override
    public void run() {
        try {
            // Activities are tracked in AppLifecycleManager's stack, so an empty stack ends the
            // run before the system service is touched.
            if (AppLifecycleManager.InstanceHolder.instance.activityStack.size() <= 0) {
                return;
            }
            ((KeyguardManager) WindApp.getApplication().getSystemService("keyguard")).inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
