/*
 * Answers the country-select listener's two callbacks from the OneLogin helper's privacy-checkbox
 * state: one shows a toast asking the user to accept the agreement while the box is unchecked, the
 * other returns that state.
 */
package app.login.onekey;

import com.geetest.onelogin.OneLoginHelper;

import login.agreement.AgreementDecisionCallback;
import login.agreement.AgreementStore;
import app.login.ui2.CountrySelectListener;

import app.util2.LoginToastKtKt;

import wind.deposit.R;

public class PrivacyCheckHandler implements CountrySelectListener {
    public PrivacyCheckHandler(OneKeyLoginHelper helper) {}

    @Override
    public void setSelectedCountry(AgreementDecisionCallback callback) {
        if (!OneLoginHelper.with().isPrivacyChecked()) {
            LoginToastKtKt.showToastRes(R.string.login_user_agree_agreement_tips);
        }
    }

    @Override
    public boolean isChecked() {
        boolean checked = OneLoginHelper.with().isPrivacyChecked();
        if (checked) {
            // A checked box also sets the shared static flag that marks the agreement dialog as
            // shown for this session.
            AgreementStore.dialogShownInSession = true;
        }
        return checked;
    }
}
