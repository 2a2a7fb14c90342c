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
        // Nothing runs until the fragment has a web view.
        PresenterWebView mShellWebView = this.fragment.mShellWebView;
        if (mShellWebView != null) {
            // Calls the page's refreshSession with the user id and app key as string arguments,
            // e.g. javascript:refreshSession('u1','k1');
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("javascript:refreshSession('");
            stringBuilder2.append(SkyProcessor.getInstance().getUserId());
            stringBuilder2.append("','");
            stringBuilder2.append(SkyProcessor.getInstance().getAppKey());
            stringBuilder2.append("');");
            mShellWebView.loadUrl(stringBuilder2.toString());
        }
    }
}
