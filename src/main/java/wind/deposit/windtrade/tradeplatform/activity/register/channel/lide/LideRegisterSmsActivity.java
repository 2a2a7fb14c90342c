/*
 * SMS verification step for channel 103 registration. submitVerify checks that a code was typed,
 * logs one of two tracking events depending on login state, and sends the register request with
 * the bind card ID, bank ID and code to registerCallback. saveTradeAccount builds the trade
 * account from the session summary and the static IdentityInfo fields, then hands it to
 * TradeAccountService with accountListener registered.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import analytics.EventTracker;


import util.Logger;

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

public class LideRegisterSmsActivity extends BaseVerifySmsAcitivity {

	/**
	 * Receives the reply from TradeService.register made in submitVerify.
	 */
	private ResultCallback<Register> registerCallback = new RegisterCallback(this);

	/**
	 * 用注册信息更新交易账户
	 */
	void saveTradeAccount() {
		// Reuses the session's trade account object when there is one, so fields not set below
		// keep their current values; otherwise it starts from a new TradeAccount.
		TradeAccount tradeAccount = UserSession.getInstance().getUserAccountSummary().getTradeAccount();
		if (tradeAccount == null) {
			tradeAccount = new TradeAccount();
		}
		tradeAccount.accountId = UserSession.getInstance().getUserAccountSummary().getAccountID();
		// These values come from IdentityInfo, filled in by LideIdNoActivity when the account
		// check succeeds.
		tradeAccount.certificateNumber = IdentityInfo.certificateNumber;
		tradeAccount.realName = IdentityInfo.realName;
		tradeAccount.mobile = UserSession.getInstance().getUserAccountSummary().getUserPhone();
		tradeAccount._AuthStatus = 0;
		// accountListener is registered with TradeAccountService before updateTradeAccount is
		// called.
		TradeAccountService.setListener(accountListener);
		TradeAccountService.updateTradeAccount(tradeAccount, true);
	}

	@Override
	protected final CharSequence getTipText() {
		String phone = getReservedPhone(getChannelId());
		// With no reserved phone for the channel, the tip is empty instead of holding a "null"
		// text.
		if (phone == null) {
			return "";
		}
		return "已向" + maskPhone(phone) + "发送短信验证码";
	}

	TradeAccountListener accountListener = new AccountCallback(this);
	InterconnectLoginListener loginListener = new LoginCallback(this);

	@Override
	protected final String getTitleText() {
		return "短信验证";
	}

	@Override
	protected final int getChannelId() {
		return 103;
	}

	@Override
	protected final int getSmsType() {
		return 1;
	}

	@Override
	protected final void submitVerify() {
		// An empty code field stops here with a prompt; no request is sent and no progress is
		// shown.
		if (isTextEmpty(codeInput)) {
			showMessage("请输入验证码");
		} else {
			showProgress();
			Logger.getInstance().debug(TAG, "clickNextButton()--> isOldAccount = 0; bindCardid = " + bindCardId  + "; channelID = " + getChannelId());
			// The two event IDs separate a submit made while logged in from one made while logged
			// out.
			if (TradeConfig.getInstance().isLoggedIn()) {
				EventTracker.track("922600400010");

			} else {
				EventTracker.track("922600400005");
			}

			// The first argument 0 matches the "isOldAccount = 0" in the log line above.
			TradeService.getInstance().register(0, bindCardId,
					bankId, codeInput.getText().toString(), getChannelId(), registerCallback);
		}
	}

}
