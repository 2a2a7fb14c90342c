/*
 * Slide-switch handler on ModifyTradePwdActivity that shows newPwdEdit in plain text when switched
 * on and masks it when switched off.
 */
package app.account.modifypwd;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import wind.deposit.bussiness.interconnect.account.activity.ModifyTradePwdActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

public class TradePwdVisibilityListener implements SlideSwitchButton.OnSlideSwitchListener {
    public final ModifyTradePwdActivity activity;

    public TradePwdVisibilityListener(ModifyTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isVisible) {
        if (isVisible) {
            this.activity.newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The selection is moved to the end, for example index 6 for six characters, so typing
        // continues after the last character once the display mode has changed.
        Editable newPwdText = this.activity.newPwdEdit.getText();
        Selection.setSelection(newPwdText, newPwdText.length());
    }
}
