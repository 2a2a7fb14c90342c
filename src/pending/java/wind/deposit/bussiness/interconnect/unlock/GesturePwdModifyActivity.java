package wind.deposit.bussiness.interconnect.unlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.unlock.ui.GesturePwdModifyClickListener;
import app.util.AppUtils2;

import wind.deposit.R;
import wind.deposit.bussiness.assets.view.LockRemindView;
import wind.deposit.bussiness.assets.view.SimpleLockView;

/**
 * 手势密码Activity
 */
public class GesturePwdModifyActivity extends BaseGesturePwdActivity {

	public static final int defaultValue;
	/**
	 * False while the current pattern is being checked. It becomes true once that pattern is
	 * confirmed, and the next confirmed pattern is then saved as the new one. Nothing shown sets
	 * it back to false.
	 */
	public boolean isConfirmingNew;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gesture_pwd_modify);
		shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.gesture_lock_shake);
		lockView = (SimpleLockView) findViewById(R.id.simple_lock);
		remindView = (LockRemindView) findViewById(R.id.lock_remind);
		remindText = (TextView) findViewById(R.id.lock_remind_text);
		bottomRemindText = (TextView) findViewById(R.id.lock_bottom_remind_text);
		lockView.setConfig(defaultValue, correctColor, errorColor,
				minPointCount);
		lockView.setLockTouchListener(lockListener);
		bottomRemindText
				.setOnClickListener(new GesturePwdModifyClickListener(this));
		// When the caller asks for the default left view it is just unhidden. Otherwise a custom
		// back view replaces it.
		if (showLeftDefault) {
			navigationBar.setLeftViewHidden(false);
		} else {
			View view = LayoutInflater.from(this).inflate(
					R.layout.gesture_pwd_back_view, null);
			navigationBar.setLeftView(view, 0, 0);
		}
		navigationBar.setTitle(getResources().getString(
				R.string.lock_modify_gesture));
		String pwd = AppHelper.getPwdGestureLock(this,
				AppHelper.INSTANCE.getCurrentAccountId());
		// A null or empty stored pattern is skipped, so the lock view is given a pattern only when
		// one is saved for the current account.
		if (!TextUtils.isEmpty(pwd)) {
			lockView.setOnceTimePwd(pwd);
		}
	}

	public SimpleLockView.LockListener lockListener = new SimpleLockView.LockListener() {

		@Override
		public void onPasswordMismatch() {
			remindText.setTextColor(errorColor);
			// The mismatch text depends on the phase: in the new-pattern phase it reports that the
			// two drawings differ, otherwise that the current pattern was wrong.
			if (isConfirmingNew) {
				remindText.setText(getResources().getString(
						R.string.lock_setting_not_match));
			} else {
				remindText.setText(getResources().getString(
						R.string.lock_modify_error));
			}

			remindText.startAnimation(shakeAnimation);
		}

		@Override
		public void onTooShort() {
			remindText.setTextColor(errorColor);
			remindText.setText(getResources()
					.getString(R.string.lock_least_join));
			remindText.startAnimation(shakeAnimation);
		}

		@Override
		public void onMove(String pwd) {
			remindView.selected(pwd);

		}

		@Override
		public void onFirstPassword() {
			remindText.setText(getResources().getString(
					R.string.lock_setting_again));
			bottomRemindText.setTextColor(correctColor);
			bottomRemindText.setText(getResources().getString(
					R.string.lock_setting_reset));
		}

		@Override
		public void onDown(String pwd) {
			remindText.setTextColor(getResources().getColor(
					R.color.common_text_color_black));
			// The hint is reset to neutral black at every touch-down, so the red error text from
			// the last attempt does not carry over.
			if (isConfirmingNew) {
				remindText.setText(getResources().getString(
						R.string.lock_setting));
			} else {
				remindText.setText(getResources().getString(
						R.string.lock_modify_old_pwd));
			}
			remindView.setPattern(pwd);
		}

		@Override
		public void onPasswordConfirmed(String pwd) {
			// The first confirmation only verifies the current pattern. It switches to the
			// new-pattern phase and clears the grid and hint. The second confirmation stores pwd
			// for the current account and closes the screen.
			if (!isConfirmingNew) {
				isConfirmingNew = true;
				lockView.reset();
				remindView.clearSelection();
				remindText.setText(getResources()
						.getString(R.string.lock_setting));
				remindText.setTextColor(getResources().getColor(
						R.color.common_text_color_black));
			} else {
				AppUtils2.showToast("手势密码修改成功", Toast.LENGTH_SHORT);
				AppHelper.savePwdGestureLock(GesturePwdModifyActivity.this,
						pwd, AppHelper.INSTANCE.getCurrentAccountId());
				GesturePwdModifyActivity.this.finish();
			}
		}
	};

	@Override
	public void onSkyLoginResp(int returnCode) {
		super.onSkyLoginResp(returnCode);
	}

}
