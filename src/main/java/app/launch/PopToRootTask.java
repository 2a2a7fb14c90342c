/*
 * Returns the app to its root activity. It hides the soft keyboard on the current activity, then
 * relaunches the class of AppLifecycleManager's first stack entry with FLAG_ACTIVITY_CLEAR_TOP, so
 * activities above an existing instance are finished.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.KeyboardUtils;
import com.selmetix.log.log1.Logger;

import java.util.Objects;

public final class PopToRootTask implements Runnable {
    public final AppLifecycleManager manager;
    public final Context context;

    public PopToRootTask(AppLifecycleManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        AppLifecycleManager manager = this.manager;
        Context context = this.context;
        // A null manager throws here, whereas a null context only makes the task do nothing.
        Objects.requireNonNull(manager);
        if (context == null) {
            return;
        }
        if (manager.getCurrentActivity() != null) {
            KeyboardUtils.hideSoftInput(manager.getCurrentActivity());
        }
        Activity topActivity = manager.getTopActivity();
        // With one or no tracked entries there is nothing above the root to clear.
        if (topActivity == null || manager.activityStack.size() <= 1) {
            return;
        }
        try {
            Logger.getInstance().writeLog("AppLifecycleManager", "popToRootAct--context=" + context);
            Intent intent = new Intent(context, topActivity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
