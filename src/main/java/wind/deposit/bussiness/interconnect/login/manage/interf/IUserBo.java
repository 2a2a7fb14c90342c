/*
 * Declares the five account operations that UserBo implements, on top of the IBaseBo contract.
 * Each takes its inputs plus a listener typed by the response it expects, and returns an
 * IntegerToken for the request.
 */
package wind.deposit.bussiness.interconnect.login.manage.interf;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import wind.deposit.bussiness.interconnect.login.manage.response.RegistResponse;
import wind.deposit.bussiness.interconnect.login.manage.response.ResetPasswordResponse;
import wind.deposit.bussiness.interconnect.login.manage.response.TradeInfoResponse;
import wind.deposit.common.model.ResponseParam;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;

public interface IUserBo extends IBaseBo{

	public IntegerToken getCRMTradeInfo(final int accountID,final BaseRequestObjectListener<TradeInfoResponse> listener);
	
	/**
	 * Both newPwd and confirmPwd are part of the call, together with the current password and the
	 * user name.
	 */
	public IntegerToken modifyPassword(final String userName,final String oldPwd,final String newPwd,final String confirmPwd,final BaseRequestObjectListener<ResponseParam> listener);
	
	public IntegerToken registAccount(final String loginName,final int type,final String phone,final String password,final BaseRequestObjectListener<RegistResponse> listener);
	
	public IntegerToken resetPassword(final String phone_email,final String verifyCode,final BaseRequestObjectListener<ResetPasswordResponse> listener);
	
	/**
	 * Pairs with getCRMTradeInfo: it takes the same accountID argument, but it sends a
	 * TradeAccount and expects only a ResponseParam.
	 */
	public IntegerToken saveTradeInfo2CRM(final int accountID,final TradeAccount tradeAccount,final BaseRequestObjectListener<ResponseParam> listener);
}
