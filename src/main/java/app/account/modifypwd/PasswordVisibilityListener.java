/*
 * Slide-switch handler on FindTradePwdActivity that shows the new password in plain text when
 * switched on and masks it when off, then moves the cursor to the end of the field.
 */
package app.account.modifypwd;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

public class PasswordVisibilityListener implements SlideSwitchButton.OnSlideSwitchListener {
    public final FindTradePwdActivity activity;

    public PasswordVisibilityListener(FindTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isVisible) {
        if (isVisible) {
            activity.newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Setting the selection to length() keeps the cursor after the last character once the
        // transformation has changed.
        Editable editable = activity.newPwdEdit.getText();
        Selection.setSelection(editable, editable.length());
    }
}
