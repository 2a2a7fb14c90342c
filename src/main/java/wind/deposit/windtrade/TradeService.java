package wind.deposit.windtrade;

import java.math.BigDecimal;

import com.selmetix.sky.api.BaseHandle;

import wind.deposit.windtrade.tradeplatform.bo.WindTradeBo;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBankList;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBranchList;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableCityList;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;
import wind.deposit.windtrade.tradeplatform.bo.model.FundChannelCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.FundPurchaseFare;
import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCardList;
import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.bo.model.ReqOrderId;
import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCard;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

import app.trade.request2.TradeResultListener;

/**
 * The native trade screens' entry to the trade commands: each call goes to the one WindTradeBo
 * command it stands for. The screens call it both statically and through getInstance().
 */
public class TradeService {
    private static final TradeService INSTANCE = new TradeService();
    /** The trade command client; set by init(), which getInstance() calls. */
    public static WindTradeBo api;

    public static TradeService getInstance() {
        init();
        return INSTANCE;
    }

    /** Creates the trade command client once; every call below does it on first use. */
    public static synchronized WindTradeBo init() {
        if (api == null) {
            api = new WindTradeBo(new BaseHandle());
        }
        return api;
    }

    public static void getPurchaseFare(String fundCode, BigDecimal amount, int channelId, int bindCardId,
                                       ResultCallback<FundPurchaseFare> callback) {
        init().getFundPurchaseFare(fundCode, amount, channelId, bindCardId, callback);
    }

    public static void purchase(int channelId, String fundCode, BigDecimal amount, float poundage, int bindCardId,
                                String smsCode, String tradePassword, ResultCallback<BuyAndRedeemResult> callback) {
        init().purcahse(channelId, fundCode, amount, poundage, bindCardId, smsCode, tradePassword, callback);
    }

    public static void redeem(String fundCode, double share, int bindCardId, String smsCode, int channelId,
                              String tradePassword, ResultCallback<BuyAndRedeemResult> callback) {
        init().redeem(fundCode, share, bindCardId, smsCode, channelId, tradePassword, callback);
    }

    public static void getFundChannelCardInfo(String fundCode, int channelId,
                                              ResultCallback<FundChannelCardInfo> callback) {
        init().getFundChannelCardInfo(fundCode, channelId, callback);
    }

    /** Asks for an SMS code; the callback gets the order id that the code belongs to. */
    public static void sendSmsCode(int smsType, String phone, int bindCardId, int bankId, int isResend, int channelId,
                                   final ResultCallback<String> callback) {
        init().requestVerifySmsCode(smsType, phone, bindCardId, bankId, isResend, channelId,
                new TradeResultListener<ReqOrderId>() {
                    @Override
                    public void onResult(String mode, String msg, int nextStep, ReqOrderId body) {
                        callback.onResult(mode, msg, nextStep, body == null ? null : body.getReqOrderId());
                    }
                });
    }

    public static void requestSmsCode(int smsType, String phone, int bindCardId, int bankId, int isResend,
                                      int channelId, ResultCallback<String> callback) {
        sendSmsCode(smsType, phone, bindCardId, bankId, isResend, channelId, callback);
    }

    /** Opens the account (or links an existing one) with the SMS code sent for the card. */
    public static void register(int oldAccount, int bindCardId, int bankId, String smsCode, int channelId,
                                ResultCallback<Register> callback) {
        init().Register(oldAccount, bindCardId, bankId, smsCode, channelId, null, callback);
    }

    public static void submitSms(int oldAccount, int bindCardId, int bankId, String smsCode, int channelId,
                                 ResultCallback<Register> callback) {
        register(oldAccount, bindCardId, bankId, smsCode, channelId, callback);
    }

    public static void checkAccount(int certificateType, String certificateNo, String userName, String mobilePhone,
                                    int channelId, ResultCallback<CheckAccountStatus> callback) {
        init().checkAccountStatus(certificateType, certificateNo, userName, mobilePhone, channelId, callback);
    }

    public static void checkSign(int bindCardId, int channelId, String txtraceno, ResultCallback<SignResult> callback) {
        init().getSignResult(bindCardId, channelId, txtraceno, callback);
    }

    public static void signCheckFirst(int bindCardId, int channelId, String merchantOrderId,
                                      ResultCallback<SignResult> callback) {
        checkSign(bindCardId, channelId, merchantOrderId, callback);
    }

    /** Verifies the card by the SMS code or by the remitted amount. */
    public static void verifyBankCard(int bindCardId, String smsCode, double amount, int channelId,
                                      ResultCallback<VerifyBankCard> callback) {
        init().fundVerifyBankCard(bindCardId, smsCode, amount, channelId, callback);
    }

    /** Starts the verification of a card (SMS code or remittance, as the channel does it). */
    public static void verifyBankCard(int bindCardId, int channelId, ResultCallback<VerifyBankCardRequest> callback) {
        requestBankCardVerify(bindCardId, channelId, callback);
    }

    public static void requestBankCardVerify(int bindCardId, int channelId,
                                             ResultCallback<VerifyBankCardRequest> callback) {
        init().fundVerifyBankCardRequest(bindCardId, channelId, callback);
    }

    /** Verification of an unverified card from the card list. */
    public static void unbindCard(int bindCardId, int channelId, ResultCallback<VerifyBankCardRequest> callback) {
        requestBankCardVerify(bindCardId, channelId, callback);
    }

    /** ChinaPay signing starts from the card verification request; the callback opens the payment. */
    public static void startChinaPay(int bindCardId, int channelId, ResultCallback<VerifyBankCardRequest> callback) {
        requestBankCardVerify(bindCardId, channelId, callback);
    }

    public static void verifyAvailableBank(int channelId, int bankId, String cardNo, int cityId, int provinceId,
                                           String mobilePhone, ResultCallback<VerifyAvailableBankInfo> callback) {
        init().verifyAvailableBankInfo(channelId, bankId, cardNo, cityId, provinceId, mobilePhone, callback);
    }

    public static void queryBanks(int channelId, ResultCallback<AvailableBankList> callback) {
        init().getAvailableBankList(channelId, callback);
    }

    /** Cities of every province (province 0) for the channel. */
    public static void queryCities(String cityVersion, int channelId, ResultCallback<AvailableCityList> callback) {
        init().getAvailableBankCityList(0, channelId, callback);
    }

    public static void queryBranches(int bankId, int cityId, int channelId, ResultCallback<AvailableBranchList> callback) {
        init().getAvailableBranchList(bankId, cityId, channelId, callback);
    }

    public static void queryOptionalCards(int channelId, ResultCallback<OptionalCardList> callback) {
        init().getUserOptionalCard(channelId, callback);
    }
}
