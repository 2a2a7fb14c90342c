/*
 * Lets the user draw a new gesture unlock pattern, optionally after checking the old one, and
 * stores it under the current login name. Intent extras decide whether the old pattern is checked
 * first and whether back clears the saved pattern. The completion and drawing listeners receive
 * the activity and share its drawCount, errorCount and drawnPassword fields. saveGesturePassword
 * stores drawnPassword and closes the screen, while onBack with interception disables and blanks
 * the stored pattern.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import core.base.module.ui.account.listener.CanvasingListener;
import core.base.module.ui.account.listener.NewPwdCompleteListener;
import core.base.module.ui.account.listener.OldPwdCompleteListener;
import wind.deposit.session.UserSession;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.view.LocusPassWordView;
import wind.deposit.bussiness.interconnect.view.LocusView;

/**
 * 手机密码锁
 */
public class FindLoginLockPwdActivity extends BaseFundActivity {
	/**
	 * drawCount is zeroed in onCreate, onResume, onDestroy and saveGesturePassword; errorCount is
	 * zeroed in onCreate, saveGesturePassword and showMismatchError.
	 */
	public int drawCount = 0;
	public int errorCount = 0;
	public String drawnPassword;
	/**
	 * Tip colour restored after the red mismatch message.
	 */
	public int normalTextColor = Color.parseColor("#4c4238");
	public boolean hideNavBar = false;
	public boolean interceptBack = false;
	public boolean verifyOldPwd = false;
	public TextView tipsText;
	public LocusView smallPasswordView;
	public LocusPassWordView passwordView;
	public LocusPassWordView.PasswordListener oldPwdListener;
	public LocusPassWordView.PasswordListener newPwdListener;

	/**
	 * Shows the mismatch in red and passes 500L to showError. Once errorCount has reached 3, both
	 * counters and the small preview are reset and the tip asks for a fresh pattern, so the next
	 * drawing starts over.
	 */
	public static void showMismatchError(FindLoginLockPwdActivity activity) {
		activity.tipsText.setTextColor(Color.RED);
		activity.tipsText.setText("两次密码不一致，请重新绘制!");
		activity.passwordView.showError(500L);
		if (activity.errorCount >= 3) {
			activity.drawCount = 0;
			activity.errorCount = 0;
			activity.smallPasswordView.reset();
			activity.smallPasswordView.setInit(false);
			activity.tipsText.setTextColor(activity.normalTextColor);
			activity.tipsText.setText("请重新绘制解锁图案");
		}
	}

	public static LocusView getSmallPasswordView(FindLoginLockPwdActivity activity) {
		return activity.smallPasswordView;
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hideNavBar still holds its initial false here, because the intent extra is read only
		// below.
		hideNavigationBar(hideNavBar);// 隐藏NAV
		navigationBar.setTitle("修改手势密码");
		setContentView(R.layout.find_login_lock_pwd_screen);
		hideNavBar = getIntent().getBooleanExtra("hideNavigation", false);
		interceptBack = getIntent().getBooleanExtra("hasInterceptBack", false);
		verifyOldPwd = getIntent().getBooleanExtra("hasVerifyOldPwd", false);
		tipsText = findViewById(R.id.find_login_lock_tips);
		smallPasswordView = findViewById(R.id.find_login_lock_password_small);
		passwordView = findViewById(R.id.find_login_lock_password);
		// The minimum length of 4 is set on the view before any listener is attached.
		passwordView.setPasswordMinLength(4);
		passwordView.clearPassword();

		oldPwdListener = new OldPwdCompleteListener(this);
		newPwdListener = new NewPwdCompleteListener(this);
		passwordView.setOnCanvasingListener(new CanvasingListener(this));
		drawCount = 0;
		errorCount = 0;
		// The listener chosen here sets the first step: either checking the old pattern or drawing
		// the new one straight away.
		if (verifyOldPwd) {
			tipsText.setText("请绘制原密码");
			passwordView.setOnCompleteListener(oldPwdListener);
		} else {
			tipsText.setText("绘制解锁图案");
			passwordView.setOnCompleteListener(newPwdListener);
		}
	}

	public final void saveGesturePassword() {
		try {
			drawCount = 0;
			errorCount = 0;
			// The pattern is enabled and then stored, both keyed by the current login name. Any
			// exception from the session lookup or the storage calls keeps the screen open with a
			// retry tip and a cleared pattern.
			LocusPassWordView.setPasswordEnabled(this, UserSession.getInstance().getUserInfo().getLoginName(), true);
			LocusPassWordView.setPassword(this, UserSession.getInstance().getUserInfo().getLoginName(), drawnPassword);
			// The result reported to the caller is RESULT_CANCELED even when saving succeeds.
			setResult(RESULT_CANCELED);
			AppUtils2.showToast("设置手势密码成功！", Toast.LENGTH_SHORT);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			tipsText.setText("密码错误，请重新绘制!");
			passwordView.clearPassword();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		drawCount = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		drawCount = 0;
	}

	@Override
	public void onBack() {
		super.onBack();
		// Without interception, only super.onBack runs. With it, the pattern saved under the login
		// name is disabled and set to empty; a failure there is printed, and the screen still
		// closes with RESULT_CANCELED.
		if (interceptBack) {
			try {
				// 取消之前手机锁的保存密码
				UserInfo userInfo = UserSession.getInstance().getUserInfo();
				LocusPassWordView.setPasswordEnabled(this, userInfo.getLoginName(), false);
				LocusPassWordView.setPassword(this, userInfo.getLoginName(), "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
