/*
 * Verifies a bound bank card with an SMS code on a channel fixed at 101, filling in the hooks of
 * BaseVerifySmsAcitivity. requestSms asks TradeService for a new verification on the inherited
 * bindCardId, and submitVerify sends the typed code to TradeService.verifyBankCard with a zero
 * amount. Both calls show a progress dialog first and report to their own callback field.
 * saveTradeAccount writes session and IdentityInfo data into the trade account through
 * TradeAccountService, and tradeListener receives that result.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import util.Logger;

import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeAccountService;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCard;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.TradeAccountListener;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

public class Fund123VerifyBankSmsActivity extends BaseVerifySmsAcitivity
{
    public static final String TAG = Fund123VerifyBankSmsActivity.class.getName();

    /**
     * Receives the result of asking for a new verification SMS.
     */
    private ResultCallback<VerifyBankCardRequest> requestCallback = new SmsRequestCallback(this);
    /**
     * Receives the result of submitting the SMS code.
     */
    private ResultCallback<VerifyBankCard> verifyCallback = new SmsVerifyCallback(this);
    TradeAccountListener tradeListener = new SmsTradeCallback(this);
    InterconnectLoginListener loginListener = new SmsLoginListener(this);

    /**
     * 以已填写的身份信息更新交易账户
     */
    void saveTradeAccount()
    {
        // Starts from the session's trade account when one exists and otherwise creates a new one.
        TradeAccount tradeAccount = UserSession.getInstance().getUserInfo().getTradeAccount();
        if (tradeAccount == null)
        {
            tradeAccount = new TradeAccount();
        }
        tradeAccount.accountId = UserSession.getInstance().getUserInfo().getAccountID();
        tradeAccount.certificateNumber = IdentityInfo.certificateNumber;
        tradeAccount.realName = IdentityInfo.realName;
        tradeAccount.mobile = UserSession.getInstance().getUserInfo().getUserPhone();
        // Sets the auth status to 0 before each update.
        tradeAccount._AuthStatus = 0;
        // Registers tradeListener before updating, so the result of this update reaches this
        // activity's listener.
        TradeAccountService.setListener(tradeListener);
        TradeAccountService.updateTradeAccount(tradeAccount, true);
    }

    public boolean isNull(Object o)
    {
        return o == null;
    }

    @Override
    protected final CharSequence getTipText()
    {
        // The phone number is looked up for channel 101. A null number gives an empty tip, and
        // otherwise the tip shows the number in masked form.
        String phoneNo = getPhoneNo(101);
        return phoneNo == null ? "" : ("已向" + maskPhone(phoneNo) + "发送短信验证码");
    }

    @Override
    protected final String getTitleText()
    {
        return "银行卡验证";
    }

    @Override
    protected final int getChannelId()
    {
        // Every TradeService call in this class hard-codes the same 101.
        return 101;
    }

    @Override
    protected final int getSmsType()
    {
        // SMS type 0 for this screen; the register screen uses 1.
        return 0;
    }

    @Override
    protected final void requestSms(boolean resetAppId)
    {
        // resetAppId is not used; every resend follows the same path.
        showProgressDialog();
        // 请求重新发送短信验证码
        TradeService.getInstance();
        // Calls the same request method that Fund123RemitActivity uses in onCreate, here to send
        // the SMS again.
        TradeService.requestBankCardVerify(bindCardId, 101, requestCallback);
    }

    @Override
    protected final void submitVerify()
    {
        // The code is taken as typed, with no trimming.
        String smsCode = codeInput.getText().toString();
        showProgressDialog();
        Logger.getInstance().debug(TAG, "clickNextButton()--> mBindCardID = " + bindCardId + "; channelID =101");

        // 请求验证绑卡结果
        TradeService.getInstance();
        // Passes the SMS code with an amount of 0.0, the opposite of the remittance screen, which
        // sends a null code and a real amount.
        TradeService.verifyBankCard(bindCardId, smsCode, 0.0, 101, verifyCallback);
    }
}
