/*
 * Collects identity details for channel 103. Once the account check succeeds, it stores the
 * trimmed certificate number, trade password and real name in the static IdentityInfo fields,
 * where LideRegisterSmsActivity.saveTradeAccount later reads the number and name. It then opens
 * the card-entry screen. When that screen returns RESULT_OK on 20480, this screen passes the
 * result up and closes.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import util.Logger;

import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;

/**
 * 输入基本信息
 * 
 */
public class LideIdNoActivity extends BaseIdNoActivity {

	private static final String TAG = LideIdNoActivity.class.getSimpleName() + "::";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final int getChannelId() {
		// Also passed to startBankCardInput below, so the card-entry screen that opens is
		// LideBankCardInputActivity.
		return 103;
	}

	@Override
	public final void onAccountChecked(final String errorCode, final String message,
			final CheckAccountStatus t) {

		// Both an E0000 code and a non-null status are needed; anything else shows the server
		// message or a default account-check failure text.
		if ("E0000".equals(errorCode) && t != null) {
			Logger.getInstance().debug(TAG, "nextStep()--> t.status = " + t.getStatus());

			// Values are trimmed before they are stored, so surrounding spaces typed in the fields
			// are never kept.
			IdentityInfo.certificateNumber = getCertificateNo().trim();
			IdentityInfo.password = tradePasswordEdit.getText().toString().trim();
			IdentityInfo.realName = userNameEdit.getText().toString().trim();

			BaseBankCardInputActivity.startBankCardInput(this,
					103, 20480);
		} else {
			String msg = TextUtils.isEmpty(message) ? "检查账户信息失败" : message;
			showMessage(msg);
			Logger.getInstance()
					.debug(TAG,
							"nextStep()--> message = " + msg);

		}
	}

	/**
	 * 注册返回到此
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 20480 is the request code that startBankCardInput starts the card screen with; a cancel
		// or back press (RESULT_CANCELED) keeps this screen open.
		if (requestCode == 20480
				&& resultCode == Activity.RESULT_OK) {
			setResult(resultCode);
			// 子页主动关闭
			finish();
		}
	}

}
