/*
 * Reports a share error to the page by loading a javascript: URL in the helper's web view, e.g.
 * shell "onShare" gives "javascript:onShare(0)".
 */
package share.callbacks;

import wind.deposit.bussiness.dradebex.share.ShareHelper;

public final class ShareErrorRunnable implements Runnable {
    public final ShareHelper callback;
    public final String shell;

    public ShareErrorRunnable(ShareHelper callback, String shell) {
        this.callback = callback;
        this.shell = shell;
    }

    @Override
    public final void run() {
        ShareHelper shareCallback = this.callback;
        String function = this.shell;
        // Skipped when the helper's web view is null when this runs.
        if (shareCallback.mWebView != null) {
            shareCallback.mWebView.loadUrl("javascript:" + function + "(0)");
        }

    }
}
