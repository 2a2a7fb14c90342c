/*
 * Change-login-password screen. Both password fields accept only letters and digits, and the two
 * slide switches start closed. The submit, switch and forgot-password actions go to listener
 * classes that receive the activity.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import analytics.EventTracker;
import core.base.module.ui.account.listener.ForgotPwdClickListener;
import core.base.module.ui.account.listener.NewPwdSwitchListener;
import core.base.module.ui.account.listener.OriginPwdSwitchListener;
import core.base.module.ui.account.listener.SubmitClickListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

/**
 * 更改登录密码
 */
public class ModifyLoginPwdActivity extends BaseFundActivity {
	public EditText oldPwdInput;
	public EditText newPwdInput;
	public TextView submitView;
	public SlideSwitchButton newPwdSwitch;
	public SlideSwitchButton originPwdSwitch;
	public TextView forgotPwdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNavigationBar(false);
		EventTracker.track("802400040003");
		navigationBar.setTitle(getString(R.string.modify_login_pwd));
		setContentView(R.layout.modify_login_pwd_screen);
		oldPwdInput = findViewById(R.id.modify_login_pwd_old);
		newPwdInput = findViewById(R.id.modify_login_pwd_new);
		// One filter array is shared by both password fields.
		InputFilter filter = new AlnumInputFilter();
		InputFilter[] filters = { filter };
		oldPwdInput.setFilters(filters);
		newPwdInput.setFilters(filters);
		submitView = findViewById(R.id.modify_pwd_submit);
		newPwdSwitch = findViewById(R.id.item_slideswitch);
		originPwdSwitch = findViewById(R.id.item_slideswitch_origin);
		forgotPwdView = findViewById(R.id.modify_pwd_foundloginpwd);

		submitView.setOnClickListener(new SubmitClickListener(this));
		newPwdSwitch.setOntSlideSwitchListener(new NewPwdSwitchListener(this));
		originPwdSwitch.setOntSlideSwitchListener(new OriginPwdSwitchListener(this));
		forgotPwdView.setOnClickListener(new ForgotPwdClickListener(this));
		// Both switches start in the closed state.
		newPwdSwitch.setSwitchStatusOpen(false);
		originPwdSwitch.setSwitchStatusOpen(false);
	}
	/**
	 * Rejects a whole inserted chunk unless every character is a letter or digit: typing a keeps
	 * the a, while pasting ab1! inserts nothing. A deletion passes an empty source, which fails
	 * the match and returns empty text, the same as the deletion itself, so erasing still works.
	 */
	public class AlnumInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			if (source != null && source.toString().matches("[0-9a-zA-Z]+")) {
				return source;
			} else {
				return "";
			}
		}
	}
}
