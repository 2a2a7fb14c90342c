/*
 * Reports a successful share to the page by calling the function named by shell with 1, e.g. shell
 * "onShare" loads "javascript:onShare(1)" in the helper's web view.
 */
package share.callbacks;

import wind.deposit.bussiness.dradebex.share.ShareHelper;

public final class ShareSuccessRunnable implements Runnable {
    public final ShareHelper callback;
    public final String shell;

    public ShareSuccessRunnable(ShareHelper callback, String shell) {
        this.callback = callback;
        this.shell = shell;
    }

    @Override
    public final void run() {
        ShareHelper shareCallback = this.callback;
        String function = this.shell;

        // Skipped when the helper's web view is null when this runs.
        if (shareCallback.mWebView != null) {
            shareCallback.mWebView.loadUrl("javascript:" + function + "(1)");
        }

    }
}
