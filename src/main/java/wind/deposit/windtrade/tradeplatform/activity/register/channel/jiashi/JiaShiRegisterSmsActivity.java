/*
 * SMS verification for third-party registration on channel 102, using SMS type 1. submitVerify
 * checks the code, records a tracking event whose id depends on TradeConfig.isCommonChannel(), and
 * then calls TradeService.register with the inherited bindCardId and bankId. The register result
 * goes to registerCallback. saveTradeAccount copies session and IdentityInfo data into the trade
 * account and reports to tradeListener.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import android.widget.TextView;

import util.Logger;

import analytics.EventTracker;
import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeAccountService;
import wind.deposit.windtrade.TradeConfig;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.callback.TradeAccountListener;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 请输入短信验证码<br>
 * 该类负责输入注册短信验证码并提交注册
 * 
 */
public class JiaShiRegisterSmsActivity extends BaseVerifySmsAcitivity
{
    /**
     * Tag used for the debug log in submitVerify.
     */
    public static final String TAG6 = JiaShiRegisterSmsActivity.class.getName();

    /**
     * Receives the result of the register call made in submitVerify.
     */
    private ResultCallback<Register> registerCallback = new RegisterRequestCallback(this);

    TradeAccountListener tradeListener = new RegisterTradeCallback(this);
    
    InterconnectLoginListener loginListener = new RegisterLoginListener(this);

    /**
     * 以已填写的身份信息更新交易账户
     */
    void saveTradeAccount()
    {
        // Uses the session's trade account if there is one; otherwise it starts from a new
        // TradeAccount.
        TradeAccount tradeAccount = UserSession.getInstance().getUserInfo().getTradeAccount();
        if (tradeAccount == null)
        {
            tradeAccount = new TradeAccount();
        }
        tradeAccount.accountId = UserSession.getInstance().getUserInfo().getAccountID();
        tradeAccount.certificateNumber = IdentityInfo.certificateNumber;
        tradeAccount.realName = IdentityInfo.realName;
        tradeAccount.mobile = UserSession.getInstance().getUserInfo().getUserPhone();
        // Sets the auth status to 0 before the update.
        tradeAccount._AuthStatus = 0;
        // Set before the update call so that its result reaches tradeListener.
        TradeAccountService.setListener(tradeListener);
        TradeAccountService.updateTradeAccount(tradeAccount, true);
    }

    @Override
    protected final CharSequence getTipText()
    {
        // The phone number is looked up for channel 102; a null number gives an empty tip.
        String phoneNo = getPhoneNo(102);
        return phoneNo == null ? "" : ("已向" + maskPhone(phoneNo) + "发送短信验证码");
    }

    @Override
    protected final String getTitleText()
    {
        return "短信验证";
    }

    @Override
    protected final int getChannelId()
    {
        return 102;
    }

    @Override
    protected final int getSmsType()
    {
        // SMS type 1 here, while the bank-card SMS screen uses 0.
        return 1;
    }

    @Override
    protected final void submitVerify()
    {
        // Returns before the progress dialog and before tracking, so an empty code sends nothing
        // and records nothing.
        if (isEmpty((TextView) codeInput))
        {
            showToast("请输入验证码");
            return;
        }

        showProgressDialog();
        Logger.getInstance().debug(TAG6, "clickNextButton()--> isOldAccount = 0; bindCardid = " + bindCardId
            + "; channelID = 102");
        // 第三方注册点击确定按钮
        TradeConfig.getInstance();
        // Exactly one of the two event ids is recorded on each submit, depending on the channel
        // configuration.
        if (TradeConfig.isCommonChannel())
        {
            EventTracker.track("922600400010");
        }
        else
        {
            EventTracker.track("922600400005");
        }
        
        TradeService.getInstance();
        // The leading 0 is the value the debug line logs as isOldAccount, and the code is passed
        // untrimmed.
        TradeService.register(0, bindCardId, bankId, codeInput.getText().toString(), 102,
            registerCallback);
    }

}
