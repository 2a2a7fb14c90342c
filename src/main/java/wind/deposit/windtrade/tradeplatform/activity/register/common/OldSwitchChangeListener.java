package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

/** The switch beside the trade password shows the typed password while it is on. */
public class OldSwitchChangeListener implements SlideSwitchButton.OnSlideSwitchListener {
    private final BaseOldIdNoActivity activity;

    public OldSwitchChangeListener(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isSwitchOn) {
        activity.tradePasswordEdit.setTransformationMethod(isSwitchOn
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        activity.tradePasswordEdit.setSelection(activity.tradePasswordEdit.getText().length());
    }
}
