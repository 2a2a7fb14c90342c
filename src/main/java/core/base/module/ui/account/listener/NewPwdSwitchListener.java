package core.base.module.ui.account.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import wind.deposit.bussiness.interconnect.account.activity.ModifyLoginPwdActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

/** The switch beside the new password shows it in plain text while on, hidden while off. */
public class NewPwdSwitchListener implements SlideSwitchButton.OnSlideSwitchListener {
    public final ModifyLoginPwdActivity activity;

    public NewPwdSwitchListener(ModifyLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isSwitchOn) {
        EditText input = activity.newPwdInput;
        input.setTransformationMethod(isSwitchOn ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        input.setSelection(input.getText().length());
    }
}
