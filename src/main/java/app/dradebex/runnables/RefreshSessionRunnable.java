/*
 * Pushes the current user id and app key into the fragment's web view by loading a javascript: URL
 * that calls the page's refreshSession function. Nothing happens while the fragment has no web
 * view.
 */
package app.dradebex.runnables;

import com.selmetix.sky.SkyProcessor;

import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.view.BaseWebFragment;

public final class RefreshSessionRunnable implements Runnable {
    public final BaseWebFragment fragment;

    public RefreshSessionRunnable(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PresenterWebView mShellWebView = this.fragment.mShellWebView;
        if (mShellWebView != null) {
            // The result is javascript:refreshSession('<userId>','<appKey>'); and both values go
            // between single quotes exactly as returned.
            StringBuilder script = new StringBuilder();
            script.append("javascript:refreshSession('");
            script.append(SkyProcessor.getInstance().getUserId());
            script.append("','");
            script.append(SkyProcessor.getInstance().getAppKey());
            script.append("');");
            mShellWebView.loadUrl(script.toString());
        }
    }
}
