/*
 * Bank-card entry screen for channel 102, adding its own result handling to
 * BaseBankCardInputActivity. When the card check succeeds it opens the SMS verification screen for
 * the returned bind-card id with request code 20483. When that screen reports RESULT_OK, this
 * activity passes the OK back to its own caller and closes.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import android.content.Intent;
import android.text.TextUtils;

import util.Logger;

import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;

public class JiaShiBankCardInputActivity extends BaseBankCardInputActivity
{
    /**
     * Tag used only for the debug logs in onVerifyBankInfo.
     */
    private static String TAG5 = JiaShiBankCardInputActivity.class.getName();

    @Override
    public final int getChannelId()
    {
        return 102;
    }

    /**
     * @param rspcode 交易结果代码
     * @param message 交易结果消息
     * @param availableBankInfo 交易结果信息
     */
    @Override
    public final void onVerifyBankInfo(String rspcode, String message, int smsType, VerifyAvailableBankInfo availableBankInfo)
    {
        // Success needs both the code "E0000" and a non-null info object; a success code with null
        // info takes the failure branch.
        if ("E0000".equals(rspcode) && availableBankInfo != null)
        {
            int bankId = getBankId();
            Logger.getInstance().debug(TAG5, "nextStep()--> bindCardID = " + availableBankInfo.getBindCardID() + "; bankID = " + bankId);
            // The request code 20483 must match the check in onActivityResult, or the success
            // would not close this screen.
            BaseVerifySmsAcitivity.launchForChannel(this, availableBankInfo.getBindCardID(), bankId, 102, 20483);
        }
        else
        {
            // An empty server message is replaced with a fixed fallback text so the toast is never
            // blank.
            if (TextUtils.isEmpty(message))
            {
                message = "验证银行卡失败";
            }
            showToast(message);
            Logger.getInstance().debug(TAG5, "nextStep()--> message = " + message);
        }
    }

    
    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqeustCode, resultCode, data);

        // Cancellation or any other request code leaves this screen open so the user can try
        // again.
        if (reqeustCode == 20483 && resultCode == RESULT_OK)
        {
            // Only the result code is passed on; no data intent is set.
            setResult(resultCode);
            finish();
        }
    }


    @Override
    public final String getCityVersion()
    {
        // The city version comes from the string resource R.string.city_version.
        return getResources().getString(R.string.city_version);
    }


    @Override
    public final boolean requiresCitySelection()
    {
        // City selection is not required on this channel.
        return false;
    }
}
