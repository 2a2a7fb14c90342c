/*
 * Drives card binding for channel 101: after the base class verifies a card, onVerifyBankInfo
 * either queries the signing result or opens the bank-card payment flow, depending on the step the
 * server returns. The bind card id from a successful verification is kept both in bindCardId and
 * in the static IdentityInfo.bindCardId, which PurchaseConfirmActivity reads when a card result
 * comes back with no data. onActivityResult reloads the bank list on every result, parses the
 * payment result string for request 20485 and re-checks signing on code 0000, and closes with
 * RESULT_OK when request 20483 or 20484 succeeds.
 */
package wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvilio.chinapay.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.Logger;

import wind.deposit.R;
import wind.deposit.db.util.Log;
import wind.deposit.windtrade.TradeConfig;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBindCardActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;
import analytics.EventTracker;

public class Fund123BindCardActivity extends BaseBindCardActivity {
	public static final String TAG = Fund123BindCardActivity.class.getName();

	/**
	 * Stays 0 until a verification succeeds; checkSign sends whatever value it holds.
	 */
	int bindCardId = 0;
	/**
	 * Both callbacks are built once per activity instance and passed to the asynchronous
	 * TradeService calls below.
	 */
	private ResultCallback<SignResult> signCallback = new SignResultCallback(this);
	private ResultCallback<VerifyBankCardRequest> bindCardCallback = new BindCardCallback(this);

	@Override
	public final int getChannelId() {
		return 101;
	}
	
	@Override
	public final String getCityVersion() {
		return getResources().getString(R.string.city_version);
	}

	@Override
	public final void onVerifyBankInfo(String errorCode, String errorMsg, int nextStep, VerifyAvailableBankInfo verifyBankCardInfo) {
		// A result counts as success only with code E0000 and a non-null info object; any other
		// nextStep value on success does nothing.
		if("E0000".equals(errorCode) && verifyBankCardInfo != null){
		    bindCardId = verifyBankCardInfo.getBindCardID();
		    IdentityInfo.bindCardId = bindCardId;
			if (nextStep == 2002) {
				Logger.getInstance().debug(TAG, "nextStep()--> nextStep = " + nextStep);
				checkSign();
			} else if (nextStep == 2004) {
				TradeConfig.getInstance();
				if (TradeConfig.isCityVersion()) {
					EventTracker.track("922600400010");
				} else {
					EventTracker.track("922600400005");
				}
				Logger.getInstance().debug(TAG, "nextStep()--> chinaPay mBindCardID " + bindCardId + "; channelID = " + 101);
				TradeService.getInstance();
				TradeService.startChinaPay(bindCardId, 101, bindCardCallback);   // 银联支付
			}
		}else{
			String tmpErrorMsg = errorMsg;

			// isEmpty covers both null and an empty message, so either one shows the default text.
			if (TextUtils.isEmpty(tmpErrorMsg)) {
				tmpErrorMsg = "验证银行卡失败";
			}
			showToast(tmpErrorMsg);
			Logger.getInstance().debug(TAG, "nextStep()--> message = " + tmpErrorMsg);
		}
	}


	/**
	 * 用户签约结果查询
	 */
	final void checkSign() {
		// The progress dialog is shown before the request starts; checkSign is reached both from
		// step 2002 and from a 0000 payment result.
		showProgressDialog();
		Logger.getInstance().debug(TAG, "checkSign()--> mBindCardID = " + bindCardId + "; channelID = " + 101);
		TradeService.getInstance();
		TradeService.checkSign(bindCardId, 101, null, signCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Runs for every request code, including cancelled results, before the code-specific
		// branches.
		loadAvailableBanks(true);

		if (requestCode == 20485) {
			Log.i(TAG, "resultCode=" + resultCode);
			String respCode = null;
			String respDesc = null;
			String payResult = Utils.getPayResult();
			Log.i(TAG, "payResult:" + payResult);

			Logger.getInstance().log("Reg payResult:" + payResult);

			// matches() needs the whole string to fit, so the result must start with <respCode>.
			// Group 1 is the code digits and group 3 the text inside respDesc, whose tags come
			// with or without angle brackets. Example:
			// "<respCode>0000</respCode>" gives code "0000" and description "".
			Pattern pattern = Pattern.compile("<respCode>(\\d*)</respCode>[.\\n]*(<?respDesc>?)*(.*?)(<?/respDesc>?)*");
			Matcher matcher = pattern.matcher(payResult);
			if (matcher.matches()) {
				try {
					respCode = matcher.group(1);
					respDesc = matcher.group(3);
					if ("0000".equals(respCode)) {
						Log.i("Reg", "regex matches and code=0000");
						Logger.getInstance().log(String.format("Reg result regex matches and code=0000"));

						checkSign();
					} else {
						Log.i("Reg", "regex matches and code!=0000");
						Logger.getInstance().log(String.format("Reg result regex matches and code!=0000"));

						// A non-0000 code with no description, such as
						// "<respCode>1001</respCode>", leaves group 3 empty and shows the generic
						// failure text.
						showToast(isEmpty(respDesc) ? "开户失败" : respDesc);
					}
				} catch (IllegalStateException e) {
					Log.i("regex", "regex group() failed");
					Logger.getInstance().log(String.format("regex group() failed"));

					showToast("服务器消息解析失败");
				}
			} else {
				Log.i("Chinapay", "result does not match!");
				Logger.getInstance().log(String.format("result does not match!"));

				showToast("服务器消息异常");
			}
		}else if (requestCode == 20483
				|| requestCode == 20484) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public final boolean requiresCitySelection() {
		return true;
	}
}
