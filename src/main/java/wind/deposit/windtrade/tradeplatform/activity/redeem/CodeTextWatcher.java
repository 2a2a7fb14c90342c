package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.text.Editable;
import android.text.TextWatcher;

/** The verify button is enabled while a code is typed. */
public class CodeTextWatcher implements TextWatcher {
    private final RedeemSmsActivity activity;

    public CodeTextWatcher(RedeemSmsActivity activity) {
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
