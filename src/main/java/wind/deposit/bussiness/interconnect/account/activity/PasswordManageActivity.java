/*
 * Shows the password management screen. onCreate binds the text and layout views and attaches a
 * click listener from the modifypwd package to each of five rows, passing this activity to each
 * listener. onResume refreshes the trade and unlock labels from the TradeAccountStatus levels and
 * shows or hides the unlock and gesture rows. This keeps the screen current after returning from
 * screens opened by those rows. showSetTradePasswordDialog is a separate entry point that opens a
 * confirm dialog.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

import app.account.modifypwd.DismissDialogListener;
import app.account.modifypwd.GesturePwdClickListener;
import app.account.modifypwd.LoginClickListener;
import app.account.modifypwd.ModifyTradePwdClickListener;
import app.account.modifypwd.ResetTradePwdDialogListener;
import app.account.modifypwd.TradeInvalidateClickListener;
import app.account.modifypwd.UnlockTypeClickListener;
import trade.account.status.TradeAccountStatus;
import app.common.util.AppHelper;

/**
 *	密码管理
 */
public class PasswordManageActivity extends BaseFundActivity {

	public static final int DEFAULT_VALUE = 0;
	/**
	 * These view fields are assigned in onCreate and read in onResume, which relies on the
	 * activity lifecycle running onCreate first.
	 */
	public TextView unlockSettingText;
	public View unlockSettingsLayout;
	public TextView tradeSettingText;
	public View modifyGestureLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_manage_screen);
		tradeSettingText = findViewById(R.id.pwd_manager_tv_current_trade_setting);
		unlockSettingText = findViewById(R.id.pwd_manager_tv_current_unlock_setting);
		modifyGestureLayout = findViewById(R.id.pwd_manager_layout_modify_gesture);
		unlockSettingsLayout = findViewById(R.id.pwd_manager_layout_unlock_settings);
		navigationBar.setTitle(getString(R.string.personal_center_title_pwd_manager));
		findViewById(R.id.pwd_manage_layout_modify_login_pwd).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.pwd_manage_layout_modify_trade_pwd).setOnClickListener(new ModifyTradePwdClickListener(this));
		// The same view held in modifyGestureLayout gets this listener and is also hidden or shown
		// in onResume.
		modifyGestureLayout.setOnClickListener(new GesturePwdClickListener(this));
		findViewById(R.id.pwd_manager_layout_trade_settings).setOnClickListener(new TradeInvalidateClickListener(this));
		// This id is the one already stored in unlockSettingsLayout, so hiding that field in
		// onResume also removes this clickable row.
		findViewById(R.id.pwd_manager_layout_unlock_settings).setOnClickListener(new UnlockTypeClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 交易设置：22 密码交易，24 指纹交易
		int tradeLevel = TradeAccountStatus.getTradeLevel();
		// Any level other than 22 or 24 leaves this empty, and the trade row's visibility is never
		// changed here.
		String tradeStr = "";
		switch (tradeLevel) {

		case 22:

			tradeStr = getString(R.string.manage_pwd_item_pwd_trade);
			break;
		case 24:

			tradeStr = getString(R.string.manage_pwd_item_fp_trade);
			break;
		}
		tradeSettingText.setText(tradeStr);

		// 解锁设置：8 密码解锁，16 手势解锁，18 指纹解锁
		int unlockStatus = TradeAccountStatus.getLockLevel();
		// Unlike the trade switch, an unknown lock level hides the whole unlock row; for example,
		// level 0 gives GONE and an empty label.
		String unlockStr = "";
		switch (unlockStatus) {
		case 8:

			unlockStr = getString(R.string.manage_pwd_item_pwd_unlock);
			unlockSettingsLayout.setVisibility(View.VISIBLE);

			break;
		case 16:

			unlockStr = getString(R.string.manage_pwd_item_gesture_unlock);
			unlockSettingsLayout.setVisibility(View.VISIBLE);

			break;
		case 18:

			unlockStr = getString(R.string.manage_pwd_item_fp_unlock);
			unlockSettingsLayout.setVisibility(View.VISIBLE);

			break;
		default:
			unlockSettingsLayout.setVisibility(View.GONE);

		}
		unlockSettingText.setText(unlockStr);
		
		// 是否有手势密码
		if(AppHelper.isGestureOpen(this, AppHelper.INSTANCE.getCurrentAccountId()))
		{
			// Gesture row visibility is rechecked for the current account id on every resume, so
			// it reflects a gesture password turned on or off elsewhere.
			modifyGestureLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			modifyGestureLayout.setVisibility(View.GONE);
		}
	}

	/**
	 *	弹出提示对话框
	 */
	public final void showSetTradePasswordDialog() {

		// Each call builds and shows a new dialog. Cancel uses the shared
		// DismissDialogListener.INSTANCE, while confirm gets a fresh ResetTradePwdDialogListener
		// bound to this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("立即完成实名认证，并设置交易密码，保障交易安全。");
		builder.setPositiveButton("确定", new ResetTradePwdDialogListener(
				PasswordManageActivity.this));
		builder.setNegativeButton("取消", DismissDialogListener.INSTANCE);

		Dialog dialog = builder.create();
		dialog.show();
	}


}
