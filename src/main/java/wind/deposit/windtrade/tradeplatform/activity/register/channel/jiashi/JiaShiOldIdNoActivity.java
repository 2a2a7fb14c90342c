/*
 * Existing-user ID-number screen for channel 102. It ignores the account-check result, and it
 * closes with RESULT_OK when the screen started with request code 20480 returns OK.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import android.content.Intent;
import android.os.Bundle;

import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseOldIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;

/**
 * 老用户证件号码界面
 */
public class JiaShiOldIdNoActivity extends BaseOldIdNoActivity
{
    private static final String TAG = JiaShiOldIdNoActivity.class.getName();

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

    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqeustCode, resultCode, data);

        // Any other request code, or a result other than OK, leaves this screen open.
        if (reqeustCode == 20480 && resultCode == RESULT_OK)
        {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * The check result is not used here, so no toast or navigation follows from it.
     */
    @Override
    public final void onAccountChecked(String rspCode, String message, CheckAccountStatus accountStatus)
    {
       
    }
}
