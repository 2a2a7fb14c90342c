/*
 * As a Runnable it can be posted for later; it focuses the activity's shell web view and toggles
 * the soft keyboard with SHOW_FORCED so the page can take typing.
 */
package garrovel.callbacks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import wind.deposit.bussiness.garrovel.GarroVelActivity;

public final class ShowKeyboardRunnable implements Runnable {
   public final GarroVelActivity activity;

   public ShowKeyboardRunnable(GarroVelActivity context) {
      this.activity = context;
   }

   @Override
   public final void run() {
      GarroVelActivity searchActivity = this.activity;
      InputMethodManager imm = (InputMethodManager)searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // getSystemService may return null; then neither focus nor keyboard changes.
      if (imm != null) {
         searchActivity.mShellWebView.requestFocus();
         imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      }

   }
}
