/*
 * Toggles whether the oldPwdEdit field of ModifyTradePwdActivity shows its text in plain form or
 * masks it, driven by a slide switch, and then puts the cursor back at the end of the text.
 */
package app.account.modifypwd;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import wind.deposit.bussiness.interconnect.account.activity.ModifyTradePwdActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

public class ConfirmPwdVisibilityListener implements SlideSwitchButton.OnSlideSwitchListener {
    public final ModifyTradePwdActivity activity;

    public ConfirmPwdVisibilityListener(ModifyTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isVisible) {
        if (isVisible) {
            this.activity.oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method can move the cursor, so the selection is placed at
        // length(), for example at index 6 for a six-character entry, which keeps typing after the
        // last character.
        Editable confirmPwdText = this.activity.oldPwdEdit.getText();
        Selection.setSelection(confirmPwdText, confirmPwdText.length());
    }
}
