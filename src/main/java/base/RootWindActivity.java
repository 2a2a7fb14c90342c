package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selmetix.init.component.ActivityLifecycle;

/**
 * Root of every screen: hands launches, results and new intents to ActivityLifecycle first (a
 * registered listener may consume them), and gives the body view the popups anchor to.
 */
public abstract class RootWindActivity extends AppCompatActivity {

    /** The view that holds the screen's content. */
    public abstract ViewGroup getMainBodyView();

    /** Called when the screen finishes. */
    public void onExit() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (ActivityLifecycle.getInstance().startActivityForResult(this, intent, requestCode, options)) {
            return;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ActivityLifecycle.getInstance().onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityLifecycle.getInstance().onActivityNewIntent(this, intent);
    }
}
