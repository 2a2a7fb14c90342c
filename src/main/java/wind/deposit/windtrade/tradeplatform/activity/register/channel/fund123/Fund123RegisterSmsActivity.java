/*
 * Handles the registration SMS step for channel 101 on BaseVerifySmsAcitivity with SMS type 1.
 * submitVerify sends the typed code with the inherited bindCardId and bankId through
 * TradeService.submitSms, and RegisterSmsCallback takes the reply. When a request with code 20482
 * returns, onActivityResult parses the pay result text. A respCode of 0000 leads to checkSign,
 * which queries TradeService.checkSign for the card with SignCallback. Results under 20480 and
 * 20481 only pass RESULT_OK up.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import android.content.Intent;

import com.lanvilio.chinapay.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import analytics.EventTracker;
import util.Logger;
import wind.deposit.db.util.Log;
import wind.deposit.windtrade.TradeConfig;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 注册短信验证
 */
public class Fund123RegisterSmsActivity extends BaseVerifySmsAcitivity {
    public final static String logTag = Fund123RegisterSmsActivity.class.getName();

    /**
     * Each of the three callbacks is built once per activity and holds this activity: registration
     * reply, card verification reply and sign check reply.
     */
    private ResultCallback<Register> registerCallback = new RegisterSmsCallback(this);

    ResultCallback<VerifyBankCardRequest> verifyCardCallback = new VerifyCardCallback(this);

    private ResultCallback<SignResult> signCallback = new SignCallback(this);

    @Override
    protected final CharSequence getTipText() {
        // Unlike Fund123AuthSmsActivity, the phone is looked up on every call and not stored.
        String phone = getPhoneNumber(101);
        return (phone == null ? "" : "已向" + maskPhone(phone) + "发送短信验证码");
    }

    @Override
    protected final String getTitleText() {
        return "短信验证";
    }

    @Override
    protected final int getChannelId() {
        return 101;
    }

    @Override
    protected final int getSmsType() {
        return 1;
    }

    @Override
    protected final void submitVerify() {
        // An empty field stops here with a message, before loading is shown or any event is
        // tracked.
        if (isEmpty(this.codeInput)) {
            showMessage("请输入验证码");
            return;
        }
        showLoading();
        Logger.getInstance().debug(logTag,
            "clickNextButton()--> mBindCard = " + this.bindCardId + "; channelID = 101"
                + "; mBankID = " + bankId);
        // The tracked event depends on TradeConfig.isNewFlow(), read after TradeConfig.init().
        TradeConfig.init();
        if (TradeConfig.isNewFlow()) {
            EventTracker.track("922600400010");
        } else {
            EventTracker.track("922600400005");
        }
        
        TradeService.init();
        // The first argument is 0 here, against 1 in Fund123AuthSmsActivity. The bind-card and
        // bank IDs are inherited fields that must already be set.
        TradeService.submitSms(0, this.bindCardId,
            this.bankId, codeInput.getText().toString(),
            101, registerCallback);
    }

    /**
     * Reached from onActivityResult after a 0000 respCode. Shows loading and sends the bind-card
     * ID for channel 101 with a null third argument.
     */
    final void checkSign() {
        showLoading();
        Logger.getInstance().debug(logTag,
            "checkSign()--> mBindCardID = " + this.bindCardId + "; channelID =101");
        TradeService.init();
        TradeService.checkSign(this.bindCardId, 101, null, signCallback);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20480) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 20481) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 20482) {
            Log.i(logTag, "resultCode=" + resultCode);
            // resultCode is only logged; the outcome rests entirely on the text from
            // Utils.getPayResult().
            String payResult = Utils.getPayResult();
            Log.i(logTag, "payResult:" + payResult);
            Logger.getInstance().info("Reg payResult:" + payResult);
            // group(1) is the digits inside respCode, and group(3) is the text inside respDesc,
            // whose tags come with or without angle brackets. matches() requires the whole text
            // to fit, and "." does not match line breaks by default.
            String pattern = "<respCode>(\\d*)</respCode>[.\\n]*(<?respDesc>?)*(.*?)(<?/respDesc>?)*";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(payResult);
            // Worked case: "<respCode>0000</respCode><respDesc>ok</respDesc>" matches with group 1
            // "0000" and group 3 "ok". The lazy group 3 grows until the closing tag can end the
            // text. "<respCode>0000</respCode>" alone also matches, with group 3 empty.
            if (m.matches()) {
                try {
                    String code = m.group(1);
                    String new_msg = m.group(3);
                    // Only the exact code 0000 moves on to checkSign. Any other code, including an
                    // empty one, shows group 3, or a fixed failure text when group 3 is empty.
                    if ("0000".equals(code)) {
                        Log.i("Reg", "regex matches and code=0000");
                        Logger.getInstance().info("Reg result regex matches and code=0000");
                        checkSign();
                    } else {
                        Log.i(logTag, "regex matches and code!=0000");
                        Logger.getInstance().info("Reg result regex matches and code!=0000");
                        showMessage(isEmpty(new_msg) ? "开户失败" : new_msg);
                    }
                } catch (IllegalStateException e) {
                    Log.i("regex", "regex group() failed");
                    Logger.getInstance().info("regex group() failed");
                    showMessage("服务器消息解析失败");
                }
            } else {
                Log.i("Chinapay", "result does not match!");
                Logger.getInstance().info("result does not match!");
                showMessage("服务器消息异常");
            }
        }
    }
}
