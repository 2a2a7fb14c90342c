/*
 * Handles card binding for channel 102, which needs no city selection: a successful verification
 * with step 1003 opens JiaShiRegisterSmsActivity with the bind card id, and an OK result from that
 * screen closes this one with RESULT_OK.
 */
package wind.deposit.windtrade.tradeplatform.activity.bindcard.jiashi;

import android.content.Intent;

import util.Logger;

import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiRegisterSmsActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBindCardActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;

public class JiaShiBindCardActivity extends BaseBindCardActivity {
	private static String TAG3 = JiaShiBindCardActivity.class.getName();

	@Override
	public final int getChannelId() {
		return 102;
	}
	
	@Override
	public final String getCityVersion() {
		return getResources().getString(R.string.city_version);
	}

	@Override
	public final void onVerifyBankInfo(String errorCode, String errorMsg, int nextStep, VerifyAvailableBankInfo verifyBankCardInfo) {
		// Success needs code E0000 and a non-null info object; other step values on success are
		// ignored.
		if("E0000".equals(errorCode) && verifyBankCardInfo != null){
			Logger.getInstance().debug(TAG3, "nextStep()--> bindCardID = " + verifyBankCardInfo.getBindCardID());
			if (nextStep == 1003) {
				Logger.getInstance().debug(TAG3, "nextStep()--> nextStep = " + nextStep);
				Intent registerSms = new Intent(this, JiaShiRegisterSmsActivity.class);
				registerSms.putExtra("bindcardID", verifyBankCardInfo.getBindCardID());
				startActivityForResult(registerSms, 0x5003);
			}
		}else{
			String tmpErrorMsg = errorMsg;
			// Only null falls back to the default text; an empty message is shown as an empty
			// toast.
			if (tmpErrorMsg == null) {
				tmpErrorMsg = "校验银行卡失败";
			}
			showToast(tmpErrorMsg);
			Logger.getInstance().debug(TAG3, "nextStep()--> message = " + tmpErrorMsg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads the bank list for every returned result, before checking whether the SMS step
		// finished.
		loadAvailableBanks(true);
		
		if (requestCode == 0x5003 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public final boolean requiresCitySelection() {
		return false;
	}
}
