/*
 * Takes a phone number for login-password recovery and opens ResetPwdActivity with it; it can also
 * place a call to the support number. The submit handler checks, in order, the number's format, a
 * 60-second per-number gap read from preferences, and network connectivity. onResume prefills the
 * saved phone number and raises the keyboard.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import analytics.EventTracker;

import app.permission.PermissionHelper;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class FindLoginPwdActivity extends BaseFundActivity {
	public EditText phoneInput;
	public TextView submitView;
	public String phoneNumber;

	public void callHotLine(View view) {
		// The call is placed only once CALL_PHONE is granted; denial or cancel does nothing.
		PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted() {
				EventTracker.track("922600250006");
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + getString(R.string.call_number)));
				startActivity(intent);
			}

			@Override
			public void onDenied(String permission) {

			}

			@Override
			public void onCancel() {

			}
		}, getString(R.string.permission_rationale_call));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNavigationBar(false);
		navigationBar.setTitle(getString(R.string.find_login_pwd));
		setContentView(R.layout.find_login_pwd_screen);
		phoneInput = findViewById(R.id.find_phone_number);
		submitView = findViewById(R.id.find_pwd_submit);
		submitView.setOnClickListener(v -> {
			// A tap that EventTracker.isFastClick reports as a repeat is dropped.
			if (EventTracker.isFastClick(true)) {
				return;
			}
			phoneNumber = phoneInput.getText().toString();
			// Hyphens are dropped first, so a number typed in hyphenated groups still counts as 11
			// characters. Only the length and a leading 1 are checked.
			phoneNumber = phoneNumber.replace("-", "");
			if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
				AppUtils2.showToast("请输入正确的手机号码！", Toast.LENGTH_SHORT);
				return;
			}
			// With no preferences, the last time stays 0, so the gap check always passes.
			Long lastMillis = 0l;
			if (preferences != null) {
				lastMillis = preferences.getLong("time" + phoneNumber, 0);
			}
			// The gap must exceed 60000 ms. A stored time 30 seconds old gives 30000 and shows the
			// wait toast, while one 61 seconds old moves on to the network check.
			if (new Date().getTime() - lastMillis > 60 *1000) {
				if (!AppUtils2.isNetworkConnected()) {
					AppUtils2.showToast(getResources().getString(R.string.assets_load_failed_msg), Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent(FindLoginPwdActivity.this, ResetPwdActivity.class);
					// ResetPwdActivity receives the cleaned number under Reset_Pwd_Phone.
					intent.putExtra("Reset_Pwd_Phone", phoneNumber);
					startActivity(intent);
				}
			} else {
				AppUtils2.showToast("60秒内不能多次找回登陆密码！", Toast.LENGTH_SHORT);
			}
		});
		EventTracker.track("922400080003");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String preferePhoneNumber = "";
		if (preferences != null) {
			preferePhoneNumber = preferences.getString("phone", "");
		}
		// This runs on every resume, so text typed earlier is replaced by the saved phone number;
		// the cursor then moves to the end.
		phoneInput.setText(preferePhoneNumber);
		Editable etext = phoneInput.getText();
		Selection.setSelection(etext, etext.length());
		focusInput(phoneInput);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void focusInput(EditText view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it gains
		// focus.
		this.getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
