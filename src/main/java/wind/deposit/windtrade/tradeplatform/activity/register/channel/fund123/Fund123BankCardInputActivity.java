/*
 * Handles bank card entry for channel 101 on top of BaseBankCardInputActivity, asking for city
 * selection and taking the city version from resources. When the card check reports success,
 * onVerifyBankInfo opens the SMS verification for that card with request code 20483. When that
 * screen returns RESULT_OK, this one passes RESULT_OK up and closes. A failed check shows the
 * server message or a fallback text.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import android.content.Intent;
import android.text.TextUtils;

import util.Logger;
import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;

public class Fund123BankCardInputActivity extends BaseBankCardInputActivity {

    private static String logTag = Fund123BankCardInputActivity.class.getName();

    @Override
    public final boolean requiresCitySelection() {
        return true;
    }

    @Override
    public final int getChannelId() {
        return 101;
    }

    @Override
    public final String getCityVersion() {
        return this.getResources().getString(R.string.city_version);
    }

    @Override
    public final void onVerifyBankInfo(final String errorCode, final String msg, final int bankId,
        final VerifyAvailableBankInfo availableBankInfo) {
        // Success needs both the E0000 code and a non-null info object; any other combination is
        // treated as failure.
        if ("E0000".equals(errorCode) && availableBankInfo != null) {
            // The bank ID comes from the base class's getBankId(), not from the bankId argument.
            int bankID = getBankId();
            Logger.getInstance().debug(logTag,
                "nextStep()--> bindCardID = " + availableBankInfo.getBindCardID() + ";bankID = "
                    + bankID);
            // The bind-card ID from the check goes to the SMS screen with channel 101 and request
            // code 20483, which onActivityResult matches.
            BaseVerifySmsAcitivity.launchForChannel(this, availableBankInfo.getBindCardID(),
                bankID, 101, 20483);

        } else {
            String m = msg;
            if (TextUtils.isEmpty(m)) {
                m = "验证银行卡失败";
            }
            this.showMessage(m);
            Logger.getInstance().debug(logTag, "nextStep()--> message = " + m);
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20483) {
            // Any other result code leaves this screen open.
            if (resultCode == RESULT_OK) { // 从银行卡验证码返回
                setResult(resultCode);
                finish();
            }
        }
    }
}
