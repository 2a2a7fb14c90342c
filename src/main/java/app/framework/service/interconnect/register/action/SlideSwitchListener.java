package app.framework.service.interconnect.register.action;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import wind.deposit.bussiness.interconnect.login.activity.RegisterActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

/** The switch beside the password shows it in plain text while on, hidden while off. */
public class SlideSwitchListener implements SlideSwitchButton.OnSlideSwitchListener {
    public final RegisterActivity activity;

    public SlideSwitchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isSwitchOn) {
        EditText password = activity.passwordEdit;
        password.setTransformationMethod(isSwitchOn ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        password.setSelection(password.getText().length());
    }
}
