/*
 * Scrolls the activity's shell web view back to the top-left corner when the navigation bar is
 * double-clicked.
 */
package app.webview;

import ui.UINavigationBar;

import wind.deposit.bussiness.f5.F5Activity;

public final class ScrollToTopListener implements UINavigationBar.DoubleClickListener {
    public final F5Activity activity;
    public ScrollToTopListener(F5Activity f5Activity) {
        activity = f5Activity;
    }

    @Override
    public final void onDoubleClick() {
       activity.mShellWebView.scrollTo(0, 0);
    }
}
