package base;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import listener.TouchEventListener;
import ui.UINavigationBar;

/**
 * Base of the security-detail screens: a BaseActivity that takes its navigation bar's taps in
 * touchEvent, can start the app again when it was opened without the app's own start, and hands
 * the Sky login answer to handleLoginResponse.
 */
public abstract class OrientationBaseActivity extends BaseActivity implements TouchEventListener {

    /** Starts the app again from its launcher screen, in a new task, and closes this screen. */
    protected void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /** Whether the screen needs a logged-in user; the security-detail screens do not. */
    protected boolean shouldLogin() {
        return false;
    }

    /** The answer to a Sky login, for the page on screen. */
    protected void handleLoginResponse(int code) {
    }

    @Override
    public void onSkyLoginResp(int status) {
        super.onSkyLoginResp(status);
        handleLoginResponse(status);
    }

    /** A tap on a navigation-bar view the screen leaves to its base: the left button goes back. */
    @Override
    public void touchEvent(View view, MotionEvent event) {
        Object tag = view == null ? null : view.getTag();
        if (tag instanceof Integer && (Integer) tag == UINavigationBar.LEFT_BUTTON) {
            onBack();
        }
    }
}
