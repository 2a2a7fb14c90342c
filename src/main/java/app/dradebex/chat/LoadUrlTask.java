/*
 * Loads one URL or javascript: string into the owner's shell web view. It does nothing when that
 * view is null, as it is after the fragment's onDestroyView.
 */
package app.dradebex.chat;

import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.view.BaseWebFragment;

public final class LoadUrlTask implements Runnable {
    public final WebChatFragment owner;
    public final String url;

    @Override
    public final void run() {
        BaseWebFragment fragment = owner;
        String url = this.url;
        PresenterWebView presenterWebView = fragment.mShellWebView;
        if (presenterWebView != null) {
            presenterWebView.loadUrl(url);
        }
    }

    public LoadUrlTask(WebChatFragment webfragment, String url) {
        this.owner = webfragment;
        this.url = url;
    }
}
