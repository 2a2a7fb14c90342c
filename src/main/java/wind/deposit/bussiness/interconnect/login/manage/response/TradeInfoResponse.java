/*
 * Reply type that getCRMTradeInfo in UserBo hands to its listener. Beyond ResponseParam, it holds
 * one TradeAccount bound to serial unit 2.
 */
package wind.deposit.bussiness.interconnect.login.manage.response;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

import wind.deposit.common.model.ResponseParam;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;

@SuppressWarnings("serial")
public class TradeInfoResponse extends ResponseParam{

	@SerialUnits({
		@SerialUnit(2),
	})
	private TradeAccount account;

	/**
	 * The accessors are named for TradeAccount rather than for the field account.
	 */
	public TradeAccount getTradeAccount() {
		return account;
	}

	public void setTradeAccount(TradeAccount account) {
		this.account = account;
	}
	
	
}
