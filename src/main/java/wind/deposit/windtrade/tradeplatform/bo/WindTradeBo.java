/*
 * Builds and sends the fund trading platform's requests: account opening, bank-card binding and
 * verification, SMS codes, purchase, redemption, trade passwords and the user's extended profile.
 * Each method follows the same steps. It copies its arguments into a string-keyed map, asks
 * TradeInputParamBuilderFactory for a TradeRequestBuilder from a channel, a command name and that
 * map, wraps a Chinese label in a ValueHolder, and hands everything to SharedCalls.sendRequest.
 * The listener, the result class and this object go along with that call. No method returns a
 * value or keeps state between calls, so every result reaches the caller only through its
 * TradeResultListener.
 */
package wind.deposit.windtrade.tradeplatform.bo;

import com.selmetix.sky.api.BaseHandle;

import app.sky2.ValueHolder;

import java.math.BigDecimal;
import java.util.HashMap;

import wind.deposit.bussiness.assets.bo.constants.AssetsBoConstants;
import wind.deposit.bussiness.interconnect.model.RespAccountDetail;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;
import wind.deposit.windtrade.tradeplatform.bo.base.TradeInputParamBuilderFactory;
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

import app.trade.request2.TradeResultListener;
import app.trade.request2.TradeRequestBuilder;

import app.common.util.shared.SharedCalls;

/**
 * Description: 交易平台 业务对象
 *
 */

public class WindTradeBo extends BaseTradeBo implements IWindTradeBo, AssetsBoConstants.ChannelCode {


    /**
     * 基本的构造方法
     *
     * @param handle 句柄
     */
    public WindTradeBo(BaseHandle handle) {
        // The handle goes only to BaseTradeBo. Every request method later passes this object
        // itself to SharedCalls.sendRequest, so whatever the base class derives from the handle is
        // available to those calls.
        super(handle);
    }

    /*
     * 开户或者老账户对接
     */
    @Override
    public void Register(int oldAccount, int bindCardID, int bankID, String smsCode, int channel, String reqOrderId, TradeResultListener<Register> listener) {
        // The int arguments are turned into decimal text, for example bankID 3 becomes "3".
        // smsCode and reqOrderId are stored as given, so a null there stays null in the map rather
        // than becoming text.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("oldAccount", String.valueOf(oldAccount));
        maps.put("bindCardID", String.valueOf(bindCardID));
        maps.put("bankID", String.valueOf(bankID));
        maps.put("smsCode", smsCode);
        maps.put("reqOrderId", reqOrderId);
        // The channel argument and the command name together choose the builder. Changing the
        // command string changes which operation the platform runs while the map keys stay the
        // same.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_REGISTER_SEND_SMS_CODE", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--开户或者老账户对接";
        // The class literal here must match the listener's type parameter, Register. The same
        // pairing holds in every method below, so change both together.
        SharedCalls.sendRequest(listener, Register.class, this, e, holder);
    }

    /*
     *  判断省份证是否开过户
     */
    @Override
    public void checkAccountStatus(int certificateType, String certificateNo, String userName, String mobilePhone, int channel, TradeResultListener<CheckAccountStatus> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("certificateType", String.valueOf(certificateType));
        // String.valueOf on a String argument resolves to the Object overload. A null
        // certificateNo, userName or mobilePhone is therefore sent as the four-letter text "null",
        // not omitted.
        maps.put("certificateNo", String.valueOf(certificateNo));
        maps.put("userName", String.valueOf(userName));
        maps.put("mobilePhone", String.valueOf(mobilePhone));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_CHECK_ACCOUNT_STATUS_WITH_CERTIFICATE", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--判断省份证是否开过户";
        SharedCalls.sendRequest(listener, CheckAccountStatus.class, this, e, holder);
    }

    /*
     *   基金验卡（包含短信验证和小额打款）
     */
    @Override
    public void fundVerifyBankCard(int bindCardID, String smsCode, double poundage, int channel, TradeResultListener<VerifyBankCard> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bindCardID", String.valueOf(bindCardID));
        maps.put("smsCode", String.valueOf(smsCode));
        // Double.toString formats the fee. For example 1.5 becomes "1.5", 2 becomes "2.0", and
        // 0.0001 becomes "1.0E-4" because values below 0.001 switch to exponent form.
        maps.put("poundage", String.valueOf(poundage));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_VERIFY_BANK_CARD", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金验卡--基金验卡（包含短信验证和小额打款）";
        SharedCalls.sendRequest(listener, VerifyBankCard.class, this, e, holder);
    }
    /*
     * 基金验卡 请求
     */
    @Override
    public void fundVerifyBankCardRequest(int bindCardID, int channel, TradeResultListener<VerifyBankCardRequest> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bindCardID", String.valueOf(bindCardID));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_VERIFY_BANK_CARD_REQUEST", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金验卡--基金验卡请求";
        SharedCalls.sendRequest(listener, VerifyBankCardRequest.class, this, e, holder);
    }
    /*
     *  获取可绑定银行的城市列表
     */
    @Override
    public void getAvailableBankCityList(int provinceID, int channel, TradeResultListener<AvailableCityList> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("provinceID", String.valueOf(provinceID));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_AVAILABLE_BANK_CITY_LIST", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--获取可绑定的银行卡列表";
        SharedCalls.sendRequest(listener, AvailableCityList.class, this, e, holder);
    }
    /*
     *  获取可绑定的银行列表
     */
    @Override
    public void getAvailableBankList(int channel, TradeResultListener<AvailableBankList> listener) {
        // A null map is passed when the command takes no parameters. How the factory treats null
        // is decided inside the factory.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_AVAILABLE_BANK_LIST", null);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--判断省份证是否开过户";
        SharedCalls.sendRequest(listener, AvailableBankList.class, this, e, holder);
    }
    /*
     *   获取支行列表
     */
    @Override
    public void getAvailableBranchList(int bankID, int cityID, int channel, TradeResultListener<AvailableBranchList> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bankID", String.valueOf(bankID));
        maps.put("cityID", String.valueOf(cityID));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_AVAILABLE_BANK_BRANCH_LIST", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--获取开户支行列表";
        SharedCalls.sendRequest(listener, AvailableBranchList.class, this, e, holder);
    }

    /*
     *  基金是否可以申购的列表  无参数
     */
    @Override
    public void getAvailableFunds(TradeResultListener<ContentInfo> listener) {
        // The literal channel 0 is used instead of a caller-supplied channel. getUserAccountInfo,
        // modifyTradePwd, queryAccountInfoDetail, resetTradePwd, saveAccountInfoDetail and
        // sendForgetPwdSms do the same.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "CMD_GET_AVAILABLE_FUNDS", null);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金申购状态--基金是否可以申购的列表";
        SharedCalls.sendRequest(listener, ContentInfo.class, this, e, holder);
    }

    /*
     *   获取基金多渠道多卡持仓信息
     */
    @Override
    public void getFundChannelCardInfo(String windCode, int channel, TradeResultListener<FundChannelCardInfo> listener) {
        HashMap<String, String> maps = new HashMap<>();
        // A null windCode becomes the text "null" through String.valueOf, as in the other
        // fund-code methods.
        maps.put("windCode", String.valueOf(windCode));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_FUND_CHANNEL_CARD_INFO", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金赎回--获取基金多渠道多卡持仓信息";
        SharedCalls.sendRequest(listener, FundChannelCardInfo.class, this, e, holder);

    }
    /*
     *   获取基金购买选项信息
     */
    @Override
    public void getFundPurchaseFare(String windCode, BigDecimal purchase_amount, int channel, int bindCardID, TradeResultListener<FundPurchaseFare> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("windCode", String.valueOf(windCode));
        // The key is purchaseAmount even though the parameter is named purchase_amount.
        // BigDecimal.toString keeps the scale, so new BigDecimal("100.50") is sent as "100.50",
        // while a value with a negative scale such as new BigDecimal("1E+3") is sent as "1E+3".
        maps.put("purchaseAmount", String.valueOf(purchase_amount));
        maps.put("bindCardID", String.valueOf(bindCardID));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_FUND_PURCHASE_FARE", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金申购--获取基金购买选项信息";
        SharedCalls.sendRequest(listener, FundPurchaseFare.class, this, e, holder);
    }

    /*
     * 查询银行卡签约结果
     */
    @Override
    public void getSignResult(int bindCardID, int channel, String txtraceno, TradeResultListener<SignResult> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bindCardID", String.valueOf(bindCardID));
        // txtraceno is stored without conversion, so a null stays null in the map. bindCardID is
        // stringified.
        maps.put("txtraceno", txtraceno);
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_SIGN_RESULT", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--查询银行卡签约结果";
        SharedCalls.sendRequest(listener, SignResult.class, this, e, holder);

    }
    /*
     * 获取短信鉴权开户结果
     */
    @Override
    public void getSmsSignResult(int channel, TradeResultListener<SmsSignResult> listener) {
        // No parameters are needed, so null is passed as the map, as in getAvailableBankList.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_GET_SMS_SIGN_RESULT", null);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金申购状态--获取短信鉴权开户结果";
        SharedCalls.sendRequest(listener, SmsSignResult.class, this, e, holder);
    }

    /*
     * 获取账户信息
     */
    @Override
    public void getUserAccountInfo(TradeResultListener<UserAccountInfo> listener) {
        // No channel or map is needed: channel 0 and a null map select the account-info command.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "CMD_QUERY_USER_ACCOUNT_INFO_APP", null);
        ValueHolder holder = new ValueHolder();
        holder.value = "登录--获取用户账户信息";
        SharedCalls.sendRequest(listener, UserAccountInfo.class, this, e, holder);
    }


    /*
     *   获取该用户在某渠道上可以添加的银行卡
     */
    @Override
    public void getUserOptionalCard(int channel, TradeResultListener<OptionalCardList> listener) {
        // An empty map is passed here, while the other parameterless calls pass null. Keep that
        // difference in mind if the factory's handling of null changes.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "GET_USER_OPTIONAL_CARD", new HashMap<String, String>());
        ValueHolder holder = new ValueHolder();
        holder.value = "获取该用户在某渠道上可以添加的银行卡";
        SharedCalls.sendRequest(listener, OptionalCardList.class, this, e, holder);
    }
    /*
     * 修改交易密码
     */
    @Override
    public void modifyTradePwd(String oldPassword, String password, TradeResultListener<SmsSignResult> listener) {
        HashMap<String, String> maps = new HashMap<>();
        // Both passwords go into the map exactly as given, with no String.valueOf. Null values
        // stay null.
        maps.put("oldPassword", oldPassword);
        maps.put("password", password);
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "MODIFY_TRADE_PASSWORD", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "修改交易密码";
        // The reply is decoded as SmsSignResult. resetTradePwd and sendForgetPwdSms reuse that
        // same result type.
        SharedCalls.sendRequest(listener, SmsSignResult.class, this, e, holder);
    }
    /*
     *  基金申购
     */
    @Override
    public void purcahse(int channel, String windCode, BigDecimal purchaseAmount, float poundage, int bindCardID, String smsCode, String tradePassword, TradeResultListener<BuyAndRedeemResult> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("windCode", String.valueOf(windCode));
        // Same BigDecimal formatting as getFundPurchaseFare: the scale is kept, so "100.50" stays
        // "100.50".
        maps.put("purchaseAmount", String.valueOf(purchaseAmount));
        // poundage is a float here, unlike the double in fundVerifyBankCard. Float.toString(0.6f)
        // gives "0.6", whereas widening to double first would give "0.6000000238418579".
        maps.put("poundage", String.valueOf(poundage));
        maps.put("bindCardID", String.valueOf(bindCardID));
        maps.put("smsCode", String.valueOf(smsCode));
        // tradePassword is stored raw, while smsCode goes through String.valueOf. A null smsCode
        // is sent as "null", but a null password stays null.
        maps.put("tradePassword", tradePassword);
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_SUBMIT_FUND_PURCHASE_INFO", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金申购";
        SharedCalls.sendRequest(listener, BuyAndRedeemResult.class, this, e, holder);
    }
    /*
     *  查询用户资料完善度
     */
    @Override
    public void queryAccountInfoDetail(TradeResultListener<RespAccountDetail> listener) {
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "USER_EXT_INFO_QUERY", null);
        ValueHolder holder = new ValueHolder();
        holder.value = "查询用户资料完善度";
        SharedCalls.sendRequest(listener, RespAccountDetail.class, this, e, holder);
    }

    /*
     *基金赎回
     */
    @Override
    public void redeem(String windCode, double redeemShare, int bindCardID, String smsCode, int channel, String tradePassword, TradeResultListener<BuyAndRedeemResult> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("windCode", String.valueOf(windCode));
        // Double.toString formats the share count. For example 100 becomes "100.0", and 10000000
        // becomes "1.0E7" because values of 10^7 and above use exponent form.
        maps.put("redeemShare", String.valueOf(redeemShare));
        maps.put("bindCardID", String.valueOf(bindCardID));
        maps.put("smsCode", String.valueOf(smsCode));
        // As in purcahse, the password is stored raw and the other fields are stringified.
        maps.put("tradePassword", tradePassword);
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_SUBMIT_FUND_REDEEM_INFO", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金赎回";
        SharedCalls.sendRequest(listener, BuyAndRedeemResult.class, this, e, holder);
    }

    /*
     * 请求短信验证码
     */
    @Override
    public void requestVerifySmsCode(int smsType, String mobilePhone, int bindCardID, int bankID, int isResend, int channel, TradeResultListener<ReqOrderId> listener) {
        HashMap<String, String> maps = new HashMap<>();
        // All five fields are stringified, so a null mobilePhone is sent as "null". isResend is an
        // int flag and is sent as its decimal text.
        maps.put("smsType", String.valueOf(smsType));
        maps.put("mobilePhone", String.valueOf(mobilePhone));
        maps.put("bindCardID", String.valueOf(bindCardID));
        maps.put("bankID", String.valueOf(bankID));
        maps.put("isResend", String.valueOf(isResend));
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_REQUEST_SEND_VERIFY_SMS", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "请求短信验证码";
        // The reply type is ReqOrderId. Register takes a reqOrderId string argument alongside its
        // smsCode.
        SharedCalls.sendRequest(listener, ReqOrderId.class, this, e, holder);
    }
    /*
     * 忘记密码
     */
    @Override
    public void resetTradePwd(String tradePassword, String smsCode, TradeResultListener<SmsSignResult> listener) {
        // The raw HashMap comes from SharedCalls.newParamMap, seeded with the tradePassword key
        // and value. The following puts are therefore unchecked.
        HashMap maps = SharedCalls.newParamMap("tradePassword", tradePassword);
        // smsType is the text "4", the same value sendForgetPwdSms sends. The two calls of the
        // forgotten-password flow use matching values.
        maps.put("smsType", String.valueOf(4));
        maps.put("smsCode", smsCode);
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "FORGET_TRADE_PASSWORD", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "忘记并重置交易密码";
        SharedCalls.sendRequest(listener, SmsSignResult.class, this, e, holder);
    }
    /*
     * 保存提交用户资料完善度
     */
    @Override
    public void saveAccountInfoDetail(RespAccountDetail respAccountDetail, TradeResultListener<String> listener) {
        // The map is raw because the values copied below come straight from the detail objects,
        // whose field types are not converted here.
        HashMap params = new HashMap<>();
        if (respAccountDetail != null && respAccountDetail.userCommonInfo != null) {
            // Entries are added only when the detail and its userCommonInfo are both non-null.
            // Otherwise these three keys are absent rather than null.
            params.put("certificateValidDate", respAccountDetail.userCommonInfo.certificateValidDate);//证件有效期
            params.put("emeil", respAccountDetail.userCommonInfo.emeil);//emeil
            params.put("contactAddr", respAccountDetail.userCommonInfo.contactAddr);//联系地址
        }

        if (respAccountDetail != null && respAccountDetail.userInvestigativeInfo != null) {
            // The amounts, years, time and loss rate are placed without conversion, so their types
            // pass through to the factory unchanged.
            params.put("assetAmount", respAccountDetail.userInvestigativeInfo.assetAmount);//可用于投资资产总额
            params.put("debtAmount", respAccountDetail.userInvestigativeInfo.debtAmount);//负债总额
            params.put("investExperYear", respAccountDetail.userInvestigativeInfo.investExperYear);//投资经验年份
            params.put("investStudyYear", respAccountDetail.userInvestigativeInfo.investStudyYear);//学习投资理财的年份
            params.put("investTime", respAccountDetail.userInvestigativeInfo.investTime);//投资时间
            params.put("investWorkYear", respAccountDetail.userInvestigativeInfo.investWorkYear);//"投资工作的年份"
            params.put("loseRate", respAccountDetail.userInvestigativeInfo.loseRate);//"能够接受的亏损幅度"
            // Concatenating with "" turns each flag into text. For example an int 1 becomes "1"
            // and a boolean true becomes "true".
            params.put("buyRiskConfirmFlag", respAccountDetail.userInvestigativeInfo.buyRiskConfirmFlag + "");//购买意图
            params.put("goodFaithFlag", respAccountDetail.userInvestigativeInfo.goodFaithFlag + "");//客户诚信承诺
            params.put("productRiskConfirmFlag", respAccountDetail.userInvestigativeInfo.productRiskConfirmFlag + "");//风险承受能力
            params.put("riskAnnouncementFlag", respAccountDetail.userInvestigativeInfo.riskAnnouncementFlag + "");//敬请阅读
        }

        // The save request is sent even when both blocks were skipped. A null respAccountDetail
        // therefore produces a request with an empty map.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "USER_EXT_INFO_SAVE", params);
        ValueHolder holder = new ValueHolder();
        holder.value = "保存提交用户资料完善度";
        // The reply is decoded as a plain String rather than a model class.
        SharedCalls.sendRequest(listener, String.class, this, e, holder);
    }
    /*
     *  忘记交易密码发送短信
     */
    @Override
    public void sendForgetPwdSms(String identifyNo, String captchaParams, TradeResultListener<SmsSignResult> listener) {
        // Same raw-map pattern as resetTradePwd, seeded with the identifyNo key and value.
        HashMap maps = SharedCalls.newParamMap("identifyNo", identifyNo);
        maps.put("smsType", String.valueOf(4));
        // The type field is the fixed text "wind". captchaParams is passed on without conversion.
        maps.put("type", "wind");
        maps.put("captchaParams", captchaParams);
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(0, "CMD_SEND_VERIFY_SMS", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "忘记交易密码发送短信";
        SharedCalls.sendRequest(listener, SmsSignResult.class, this, e, holder);
    }

	/*
     * 校验可绑定的银行卡信息
	 */
    @Override
    public void verifyAvailableBankInfo(int channel, int bankID, String cardNo, int cityID, int provinceID, String mobilePhone, TradeResultListener<VerifyAvailableBankInfo> listener) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bankID", String.valueOf(bankID));
        // cardNo and mobilePhone are stored raw here, so nulls stay null. requestVerifySmsCode
        // instead wraps mobilePhone in String.valueOf.
        maps.put("cardNo", cardNo);
        maps.put("cityID", String.valueOf(cityID));
        maps.put("provinceID", String.valueOf(provinceID));
        maps.put("mobilePhone", mobilePhone);
        // channel is the first parameter in this method's signature, unlike most methods here,
        // which take it near the end. Callers must pass the arguments in this order.
        TradeRequestBuilder e = TradeInputParamBuilderFactory.getBulider(channel, "CMD_VERIFY_AVAILABLE_BANK_CARD_INFO", maps);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金开户--获取开户支行列表";
        SharedCalls.sendRequest(listener, VerifyAvailableBankInfo.class, this, e, holder);
    }
}
