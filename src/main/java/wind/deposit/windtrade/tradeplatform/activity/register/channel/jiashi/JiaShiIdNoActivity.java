/*
 * ID-number screen for channel 102, built on BaseIdNoActivity. Once the account check succeeds
 * with status 0, it copies the certificate number, trade password and real name into static
 * IdentityInfo fields, where the saveTradeAccount methods of later screens read the certificate
 * number and name. It then opens bank-card input with request code 20480, and when that returns
 * RESULT_OK it closes with the same result.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import util.Logger;

import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;

/**
 * 证件号码输入界面<br>
 * 账户检查通过后进入银行卡输入界面
 */
public class JiaShiIdNoActivity extends BaseIdNoActivity
{
    private static final String TAG = JiaShiIdNoActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getChannelId()
    {
        return 102;
    }

    /**
     * @param rspCode 交易结果代码
     * @param message 交易结果消息
     * @param accountStatus 交易结果信息
     */
    @Override
    public final void onAccountChecked(String rspCode, String message, CheckAccountStatus accountStatus)
    {
        // A null status object, even with "E0000", falls into the failure branch and shows a
        // toast.
        if ("E0000".equals(rspCode) && accountStatus != null)
        {
            // With a success code but a status other than 0, nothing happens: no screen opens and
            // no toast appears.
            if (0 == accountStatus.getStatus())
            {
                Logger.getInstance().debug(TAG, "nextStep()--> t.status = " + accountStatus.getStatus());
                // The values are trimmed before they are stored, so leading or trailing spaces
                // never reach the trade account.
                IdentityInfo.certificateNumber = getCertificateNo().trim();
                IdentityInfo.password = tradePasswordEdit.getText().toString().trim();
                IdentityInfo.realName = userNameEdit.getText().toString().trim();
                // Request code 20480 is the one checked in onActivityResult.
                BaseBankCardInputActivity.startBankCardInput(this, 102, 20480);
            }
        }
        else
        {
            // An empty message is replaced with a default failure text before the toast.
            if (TextUtils.isEmpty(message))
            {
                message = "检查账户信息失败";
            }
            showToast(message);
            Logger.getInstance().debug(TAG, "nextStep()--> message = " + message);

        }
    }
    
    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqeustCode, resultCode, data);

        // Closes only on an OK result from the bank-card screen, so the success passes back up the
        // chain of screens.
        if (reqeustCode == 20480 && resultCode == RESULT_OK)
        {
            setResult(resultCode);
            finish();
        }
    }
}
