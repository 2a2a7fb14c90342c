package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.text.Editable;
import android.text.TextWatcher;

/** The confirm button is enabled while a code is typed. */
public class SmsCodeWatcher implements TextWatcher {
    private final BaseVerifySmsAcitivity activity;

    public SmsCodeWatcher(BaseVerifySmsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.verifyButton.setEnabled(s.toString().trim().length() > 0);
    }
}
