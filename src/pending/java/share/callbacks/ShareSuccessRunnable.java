package share.callbacks;

import wind.deposit.bussiness.dradebex.share.ShareHelper$2;

/**
 * Calls the page function named by shell with 1 to report a successful share.
 */
public final class ShareSuccessRunnable implements Runnable {
    public final ShareHelper$2 callback;
    public final String shell;

    public ShareSuccessRunnable(ShareHelper$2 callback, String shell) {
        this.callback = callback;
        this.shell = shell;
    }

    @Override
    public final void run() {
        ShareHelper$2 shareCallback = this.callback;
        String function = this.shell;

        // Without a web view, nothing is reported.
        if (shareCallback.this$0.mWebView != null) {
            shareCallback.this$0.mWebView.loadUrl("javascript:" + function + "(1)");
        }

    }
}
