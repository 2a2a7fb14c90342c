/*
 * Handles the card-entry step for channel 103. When the bank check comes back with E0000, the
 * returned bind card ID is kept and sent to verifyBankCard. The registration outcome on request
 * 20482 is parsed from the text returned by Utils.getPayResult(). A respCode of 0000 leads to
 * checkSign, which queries the sign status with that same bindCardId and merchantOrderId; any
 * other code shows respDesc or a default failure text. A RESULT_OK on request 20483 is passed up
 * and this screen finishes, which lets the caller finish in turn.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import android.app.Activity;
import android.content.Intent;

import com.lanvilio.chinapay.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.Logger;

import wind.deposit.R;
import wind.deposit.db.util.Log;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 
 * 添加银行卡界面
 * 
 * 
 */
public class LideBankCardInputActivity extends BaseBankCardInputActivity {

	/**
	 * The "::" suffix separates the class name from the message in Logger debug lines.
	 */
	final static String TAG = LideBankCardInputActivity.class.getSimpleName() + "::";

	protected String merchantOrderId;

	int bindCardId;

	/**
	 * 重新加载银行列表
	 */
	void reloadBanks(boolean flag) {
		// Reloads through the base class's QueryBanksTask with the progress indicator requested.
		loadAvailableBanks(true);
	}

	@Override
	public final int getChannelId() {
		// 103 is the ID that BaseBankCardInputActivity.startBankCardInput maps to this class, and
		// that onCreate uses to hide the company tips and show the provider name.
		return 103;
	}

	@Override
	public final String getCityVersion() {
		return getResources().getString(R.string.city_version);
	}

	@Override
	public final boolean requiresCitySelection() {
		// Returning false hides the city row, skips the city check in next(), and sends a cityCode
		// of 0 to verifyAvailableBank.
		return false;
	}
	
	/**
	 * Passed to TradeService.verifyBankCard once the bank check succeeds; signCallback is passed
	 * to signCheckFirst in checkSign.
	 */
	private ResultCallback<VerifyBankCardRequest> verifyCallback = new VerifyBankCardCallback(this);

	private ResultCallback<SignResult> signCallback = new SignCallback(this);

	@Override
	public final void onVerifyBankInfo(final String errorCode, final String message,  int channelId,final VerifyAvailableBankInfo bankVerifyInfo) {

		// Only the E0000 code with a non-null info object moves on; any other code or a null info
		// ends here without a message.
		if ("E0000".equals(errorCode)) {
			if (bankVerifyInfo == null)
				return;

			// Kept in a field because checkSign sends the same bindCardId when the sign status is
			// queried later.
			bindCardId = bankVerifyInfo.getBindCardID();

			Logger.getInstance().debug(TAG, "nextStep-> onResult()--> chinaPay: mBindCardID = " + bindCardId
					+ "; channelID = 103");

			TradeService.getInstance().verifyBankCard(bindCardId, 103, verifyCallback);
		}

	}

	/**
	 * 申请注册返回至此
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The base onActivityResult acts only on 20480 and 20481, so calling it first leaves 20482
		// and 20483 to this method. For 20482 the result comes from Utils.getPayResult(), not from
		// the Intent.
		if (requestCode == 20482) { // 申请注册

			Log.i(TAG, "resultCode=" + resultCode);
			String payResult = Utils.getPayResult();
			Log.i(TAG, "payResult:" + payResult);

			// 程序已经在onActivityResult中获取到了支付结果payResult,请根据实际业务流程处理支付结果
			String payLog = "Reg payResult:" + payResult;
			Object[] payLogArgs = new Object[0];
			Logger.getInstance().write(payLogArgs != null && payLogArgs.length != 0
					? String.format(payLog, payLogArgs) : payLog);
			// matches() needs the whole result to fit. Group 1 is the digits inside respCode;
			// group 3 is the text inside respDesc (tags with or without angle brackets) and is
			// shown as the failure text.
			Pattern p = Pattern.compile("<respCode>(\\d*)</respCode>[.\\n]*(<?respDesc>?)*(.*?)(<?/respDesc>?)*");
			// Example: "<respCode>0000</respCode><respDesc>ok</respDesc>" matches with group 1
			// "0000" and group 3 "ok", because the lazy group 3 grows only until the closing tag
			// and the end can be matched.
			Matcher m = p.matcher(payResult);

			if (m.matches()) {

				try {
					String code = m.group(1);
					String respDesc = m.group(3);
					// The code must be exactly "0000"; an empty respCode such as
					// "<respCode></respCode>" gives "" and takes the failure branch.
					if ("0000".equals(code)) {
						Log.i("Reg", "regex matches and code=0000");
						Object[] logArgs = new Object[0];
						Logger.getInstance().write(logArgs != null && logArgs.length != 0
								? String.format("Reg result regex matches and code=0000", logArgs)
								: "Reg result regex matches and code=0000");
						
						checkSign();
						
					} else {
						Log.i(TAG, "regex matches and code!=0000");
						Object[] logArgs = new Object[0];
						Logger.getInstance().write(logArgs != null && logArgs.length != 0
								? String.format("Reg result regex matches and code!=0000", logArgs)
								: "Reg result regex matches and code!=0000");

						// A missing or empty respDesc falls back to the fixed account-opening
						// failure text.
						String errMsg = isEmpty(respDesc) ? "开户失败" : respDesc;
						showMessage(errMsg);
					}

				} catch (IllegalStateException ex) {
					Log.i("regex", "regex group() failed");
					String failLog = "regex group() failed";
					Object[] logArgs = new Object[0];
					if (logArgs != null && logArgs.length != 0) {
						failLog = String.format("regex group() failed", logArgs);
					}
					Logger.getInstance().write(failLog);
					// Shown if reading a group throws, so the user still gets a parse-failure
					// message.
					showMessage("服务器消息解析失败");
				}

			} else {
				// A result that does not fit the whole pattern, including a reply without a
				// leading respCode tag, is reported as an abnormal server message.
				Log.i("Chinapay", "result does not match!");
				Object[] logArgs = new Object[0];
				Logger.getInstance().write(logArgs != null && logArgs.length != 0
						? String.format("result does not match!", logArgs)
						: "result does not match!");
				showMessage("服务器消息异常");
			}

		} else if (requestCode == 20483
				&& resultCode == Activity.RESULT_OK) {
			// RESULT_OK is passed up before finishing so that LideIdNoActivity, which waits on
			// 20480 with RESULT_OK, also closes.
			setResult(resultCode);
			finish();
		}

	}

	/**
	 * 查询签约结果
	 */
	final void checkSign() {

		// The progress indicator is shown before the asynchronous sign query; the reply goes to
		// signCallback.
		showProgress();
		Logger.getInstance().debug(TAG, "checkSign()--> mBindCardID = " + bindCardId + "; channelID ="
				+ getChannelId() + "; merchantOrderId = " + merchantOrderId);
		TradeService.getInstance().signCheckFirst(bindCardId, getChannelId(), merchantOrderId,
				signCallback);
	}

}
