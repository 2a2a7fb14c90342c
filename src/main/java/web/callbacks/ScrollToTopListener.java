/*
 * Double-clicking the navigation bar scrolls the activity's shell web view back to its top-left
 * corner (0, 0).
 */
package web.callbacks;

import ui.UINavigationBar;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public final class ScrollToTopListener implements UINavigationBar.DoubleClickListener {
   public final WebViewActivity activity;

   public ScrollToTopListener(WebViewActivity context) {
      this.activity = context;
   }

   @Override
   public final void onDoubleClick() {
      this.activity.mShellWebView.scrollTo(0, 0);
   }
}
