package wind.deposit;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import app.launch.AppLifecycleManager;
import app.launch.PopToRootTask;
import base.MainUIActivity;

/**
 * The app's main screens (IndexActivity): the MainUIActivity frame plus going back to the root
 * screen and the status bar colour.
 */
public abstract class AbsMainActivity extends MainUIActivity {

    /** Brings the first screen of the stack back to the front, closing the screens above it. */
    public void popToRoot() {
        ThreadUtils.runOnUiThread(new PopToRootTask(AppLifecycleManager.InstanceHolder.instance, this));
    }

    public void setStatusBarColor(int color, boolean lightMode) {
        BarUtils.setStatusBarColor(this, color);
        BarUtils.setStatusBarLightMode(this, lightMode);
    }
}
