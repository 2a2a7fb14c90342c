/*
 * Verifies an SMS code for channel 101 on top of BaseVerifySmsAcitivity, supplying title, tip,
 * channel, SMS type 2 and the submission. submitVerify posts the code through
 * TradeService.submitSms with a RegisterCallback. The static saveTradeAccount writes the identity
 * captured earlier in IdentityInfo into the user's trade account. It then pushes that account to
 * TradeAccountService and LoginManager.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import util.Logger;
import wind.deposit.bussiness.interconnect.login.manage.LoginManager;
import wind.deposit.bussiness.interconnect.login.manage.interf.LoginListener;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeAccountService;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 验证用户身份确认
 */
public class Fund123AuthSmsActivity extends BaseVerifySmsAcitivity {

    private ResultCallback<Register> registerCallback = new RegisterCallback(this);

    // 用身份信息更新当前用户的交易账户
    static void saveTradeAccount(Fund123AuthSmsActivity activity) {
        // Requires a logged-in user in UserSession; without a stored trade account, a new one is
        // filled in.
        TradeAccount tradeAccount = UserSession.getInstance().getUser().getTradeAccount();
        if (tradeAccount == null) {
            tradeAccount = new TradeAccount();
        }
        tradeAccount.accountId = UserSession.getInstance().getUser().getAccountID();
        // These three values are static IdentityInfo fields that Fund123IdNoActivity and
        // Fund123OldIdNoActivity set just before opening this screen.
        tradeAccount.certificateNumber = IdentityInfo.certificateNumber;
        tradeAccount.realName = IdentityInfo.realName;
        tradeAccount.mobile = UserSession.getInstance().getUser().getUserPhone();
        tradeAccount._AuthStatus = 1;
        tradeAccount.password = IdentityInfo.password;
        // The account is saved through TradeAccountService first. LoginManager is then told about
        // it for the same user, with no listener for the outcome.
        TradeAccountService.updateTradeAccount(tradeAccount, true);
        LoginManager.getInstance()
            .updateTradeAccount(UserSession.getInstance().getUser(), tradeAccount.accountId,
                (LoginListener) null);
    }

    @Override
    protected final CharSequence getTipText() {
        // A phoneNumber already set is kept. Only a null one is looked up for channel 101 and
        // stored, so later calls reuse it.
        if (phoneNumber == null) {
            phoneNumber = getPhoneNumber(101);
        }
        return (phoneNumber == null ? "" : "已向" + maskPhone(phoneNumber) + "发送短信验证码");
    }

    @Override
    protected final String getTitleText() {
        return "验证码";
    }

    @Override
    protected final int getChannelId() {
        return 101;
    }

    @Override
    protected final int getSmsType() {
        return 2;
    }

    @Override
    protected final void submitVerify() {
        // Unlike Fund123RegisterSmsActivity, no empty check is made before sending.
        String smsCode = this.codeInput.getText().toString();

        showLoading();
        Logger.getInstance().debug(TAG, "clickNextButton()");

        TradeService.init();
        TradeService.submitSms(
            1, 0/* 没有银行卡 */, 0/* 没有银行 */, smsCode,
            101, this.registerCallback);
    }
}
