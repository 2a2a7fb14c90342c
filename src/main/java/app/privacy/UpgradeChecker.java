/*
 * Holds the context for upgrade prompts and a request listener. The listener's callback casts the
 * result to Status and hands it to an UpgradeCheckTask on the UI thread.
 */
package app.privacy;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import net.renvatec.listener.BaseRequestStateListener;
import net.renvatec.listener.DefaultReqStateListener;

import app.model.Status;

public class UpgradeChecker {

    public Context context;
    public boolean queried = false;

    public UpgradeChecker(Context context) {
        this.context = context;
    }

    public final BaseRequestStateListener callback = new DefaultReqStateListener() {
        @Override
        public void callback(Object result) {
            // A result that is not a Status throws ClassCastException here.
            final Status status = (Status) result;
            ThreadUtils.runOnUiThread(new UpgradeCheckTask(UpgradeChecker.this, status));
        }
    };

}
