/*
 * Declares the trading back-end operations used by the account, card, fund and password flows.
 * Every method returns void and hands its outcome to the TradeResultListener passed last, typed
 * with the model that call produces. Callers therefore read results only in that listener. Account
 * details travel both ways: queryAccountInfoDetail delivers a RespAccountDetail, and
 * saveAccountInfoDetail accepts one and reports back a String.
 */
package wind.deposit.windtrade.tradeplatform.bo;

import java.math.BigDecimal;

import app.trade.request2.TradeResultListener;

import wind.deposit.bussiness.interconnect.model.RespAccountDetail;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBankList;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBranchList;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableCityList;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;
import wind.deposit.windtrade.tradeplatform.bo.model.ContentInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.FundChannelCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.FundPurchaseFare;
import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCardList;
import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.bo.model.ReqOrderId;
import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.bo.model.SmsSignResult;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCard;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;

/**
 * The interface fixes neither threading nor call order, so callers must not assume the listener
 * has run when a method returns. Argument order varies between similar calls: resetTradePwd takes
 * orderId before authenInfo while modifyTradePwd takes authenInfo first. reqid is a double in
 * fundVerifyBankCard but an int in getSignResult and getSmsSignResult, so values of equal type are
 * easy to swap.
 */
public interface IWindTradeBo {
	/**
	 * 获取用户开户信息
	 *
	 * @param tradeResultListener
	 */
	void getUserAccountInfo(
			TradeResultListener<UserAccountInfo> tradeResultListener);

	/**
	 * 获取用户绑定到基金公司的银行卡列表
	 *
	 * @param defaultChannel 其中channelId--渠道号，有些渠道有值，有些没有
	 * @param tradeResultListener
	 */
	void getUserOptionalCard(int defaultChannel,
			TradeResultListener<OptionalCardList> tradeResultListener);

	/**
	 * 获取站点所支持的渠道id
	 *
	 * @param tradeResultListener
	 */
	void getAvailableFunds(TradeResultListener<ContentInfo> tradeResultListener);

	/**
	 * 校验用户绑定的银行卡
	 *
	 * @param bankCardNumCipher
	 * @param reqid
	 * @param bankPicId
	 * @param tradeResultListener
	 */
	void fundVerifyBankCard(int channelId, String bankCardNumCipher,
			double reqid, int bankPicId, TradeResultListener<VerifyBankCard> tradeResultListener);

	/**
	 * 请求类型为二元码的签约验证码图片.
	 * @param tradeResultListener
	 * @param channelId
	 */
	void fundVerifyBankCardRequest(int channelId, int bankPicId,TradeResultListener<VerifyBankCardRequest> tradeResultListener);

	/**
	 * 获得所有可用的银行列表
	 *
	 * @param channelId
	 * @param tradeResultListener
	 */
	void getAvailableBankList(int channelId,
			TradeResultListener<AvailableBankList> tradeResultListener);

	/**
	 * 获得所有可用的银行城市列表
	 *
	 * @param bankId
	 * @param province
	 * @param tradeResultListener
	 */
	void getAvailableBankCityList(int bankId, int province,
			TradeResultListener<AvailableCityList> tradeResultListener);

	/**
	 * 根据省份地区获得所有可用的银行分行列表
	 *
	 * @param bankId
	 * @param cityId
	 * @param province
	 * @param tradeResultListener
	 */
	void getAvailableBranchList(int bankId, int cityId, int province,
			TradeResultListener<AvailableBranchList> tradeResultListener);

	/**
	 * 重置交易密码
	 */
	void resetTradePwd(String orderId, String authenInfo,
			TradeResultListener<SmsSignResult> tradeResultListener);

	/**
	 * 修改交易密码
	 */
	void modifyTradePwd(String authenInfo, String orderId,
			TradeResultListener<SmsSignResult> tradeResultListener);

	/**
	 * 忘记交易密码，获取验证码
	 */
	public void sendForgetPwdSms(String tradeAccount, String certNo,
			TradeResultListener<SmsSignResult> tradeResultListener);

	/**
	 * 查询基金份额
	 *
	 * @param fundCode
	 * @param inputPrice
	 * @param channelId
	 * @param tradeResultListener
	 */
	void getFundPurchaseFare(String fundCode, BigDecimal inputPrice,
			int channelId, int tradeType, TradeResultListener<FundPurchaseFare> tradeResultListener);

	/**
	 * 申购基金
	 *
	 * @param channelId
	 * @param inputPrice
	 * @param orderId
	 * @param secondCertId
	 * @param bankCardNumCipher
	 * @param fundCode
	 * @param tradeResultListener
	 */
	void purcahse(int channelId, String fundCode, BigDecimal inputPrice,
			float loginTime, int orderId, String secondCertId,
			String bankCardNumCipher,
			TradeResultListener<BuyAndRedeemResult> tradeResultListener);

	/**
	 * 赎回基金
	 *
	 * @param bankCardNumCipher
	 * @param fundCode
	 * @param num
	 * @param orderId
	 * @param secondCertId
	 * @param tradeResultListener
	 */
	void redeem(String fundCode, double num, int orderId, String secondCertId,
			int ba, String bankCardNumCipher,
			TradeResultListener<BuyAndRedeemResult> tradeResultListener);

	/**
	 * 查询当日申赎允许情况
	 *
	 * @param fundCode
	 * @param channelId
	 * @param tradeResultListener
	 */
	void getFundChannelCardInfo(String fundCode, int channelId,
			TradeResultListener<FundChannelCardInfo> tradeResultListener);

	/**
	 * 获取签约验证码图片
	 *
	 * @param channelId
	 * @param reqid
	 * @param tradeResultListener
	 */
	void getSignResult(int channelId, int reqid, String cardType,
			TradeResultListener<SignResult> tradeResultListener);

	/**
	 * 获取短信验证码图片结果
	 *
	 * @param reqid
	 * @param tradeResultListener
	 */
	void getSmsSignResult(int reqid,
			TradeResultListener<SmsSignResult> tradeResultListener);

	/**
	 * Takes regType and encrypt as ints and the invite and csRisk values as strings, and reports a
	 * CheckAccountStatus.
	 */
	void checkAccountStatus(int regType, String inviteCode, String inviteMessage,
							String csRisk, int encrypt, TradeResultListener<CheckAccountStatus> tradeResultListener);

	/**
	 * Reports a VerifyAvailableBankInfo. provinceCode is an int while cityCode is a String, unlike
	 * getAvailableBranchList, which takes cityId and province as ints.
	 */
	void verifyAvailableBankInfo(int channelId, int cardType,
			String cardPhone, int idcardtype, int provinceCode, String cityCode,
			TradeResultListener<VerifyAvailableBankInfo> tradeResultListener);

	/**
	 * Delivers a ReqOrderId; phone is the only String argument, and every identifier, including
	 * reqID and idcardInfo, is an int.
	 */
	void requestVerifySmsCode(int channelId, String phone, int ba,
			int idCardType, int reqID, int idcardInfo,
			TradeResultListener<ReqOrderId> tradeResultListener);

	/**
	 * Capitalised like a type but declared as a method. It reports a Register model and, like
	 * resetTradePwd and modifyTradePwd, takes an authenInfo string.
	 */
	void Register(int channelCodeBySource, int channelVerifySms, int temp,
			String authenInfo, int bankId, String defaultbankmobile,
			TradeResultListener<Register> tradeResultListener);

	/**
	 * 查询开户信息
	 */
	void queryAccountInfoDetail(TradeResultListener<RespAccountDetail> tradeResultListener);


	/**
	 * 保存开户信息
	 *
	 * @param respAccountDetail
	 */
	public void saveAccountInfoDetail(RespAccountDetail respAccountDetail, TradeResultListener<String> tradeResultListener);
}
