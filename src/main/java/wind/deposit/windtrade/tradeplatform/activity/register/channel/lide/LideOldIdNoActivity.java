/*
 * Identity-number screen for channel 103 on the older account path. It supplies the channel ID and
 * takes no action on the account-check result. When a screen returns RESULT_OK on request 20480,
 * it passes that result up and closes.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseOldIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;

/**
 * 输入身份证
 * 
 */
public class LideOldIdNoActivity extends BaseOldIdNoActivity {

	private static final String TAG = LideOldIdNoActivity.class.getSimpleName() + "::";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final int getChannelId() {
		return 103;
	}

	@Override
	public final void onAccountChecked(final String errorCode, final String message,
			final CheckAccountStatus t) {
	}

	/**
	 * 注册返回到此
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK on 20480 closes this screen; other results leave it open.
		if (requestCode == 20480
				&& resultCode == Activity.RESULT_OK) {
			setResult(resultCode);
			// 子页主动关闭
			finish();
		}
	}

}
