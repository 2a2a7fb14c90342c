/*
 * Runs the SMS verification step of account opening. onCreate reads the card, bank and phone
 * extras, builds the screen and at once starts a 60-second resend countdown that also requests the
 * first code. The click listener, text watcher and send callback are separate classes that are
 * given this activity. The static checkAndSubmit checks the typed code before handing it to the
 * subclass's submitVerify. Subclasses supply the SMS type, channel id, title, tip and the
 * verification itself, and launchForChannel picks which subclass to open from a channel id.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import analytics.EventTracker;
import app.util.AppUtils2;
import util.Logger;
import wind.deposit.R;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123RegisterSmsActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiRegisterSmsActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.lide.LideRegisterSmsActivity;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;
import app.login.manager.ResendCountDownTimer;

public abstract class BaseVerifySmsAcitivity extends TradeActivity {
	
	public static final String TAG = BaseVerifySmsAcitivity.class.getName();
	
	private TextView tipText;
	private TextView resendText;
	private ResendCountDownTimer countdownTimer;
	protected Button verifyButton;
	protected EditText codeInput;
	
	/**
	 * Set to true when a repeated code is held back once, and reset to false whenever a code goes
	 * on to submitVerify.
	 */
	protected boolean codeSubmitted;
	public int channelId;
	public int bindCardId;
	protected int bankId;
	protected String phoneNumber;
	/**
	 * The code from the previous attempt that got past the empty check, compared against the next
	 * attempt.
	 */
	String lastCode;
	
	/**
	 * 校验输入的验证码，通过后提交验证
	 */
	static void checkAndSubmit(BaseVerifySmsAcitivity activity) {
		// When offline only a toast is shown; when online, a fast repeated click is also ignored.
		boolean connected = AppUtils2.isNetworkConnected();
		if (!connected) {
			AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT);
		}
		if (connected && !EventTracker.isFastClick(true)) {
			if (activity.codeInput.getText() == null) {
				AppUtils2.showToast("请输入验证码", Toast.LENGTH_SHORT);
			} else {
				boolean submit;
				if (activity.isInputEmpty(activity.codeInput)) {
					activity.showMessage("请输入短信验证码以完成开户");
					submit = false;
				} else {
					String code = activity.codeInput.getText().toString().trim();
					// Example: "123456" is submitted, so lastCode becomes "123456" and
					// codeSubmitted is false. Pressing again with the same text only sets
					// codeSubmitted and disables the button. A later attempt with codeSubmitted
					// already true is submitted and clears the flag.
					if (code.equals(activity.lastCode) && !activity.codeSubmitted) {
						// 同一验证码再次提交时先拦截一次
						activity.codeSubmitted = true;
						submit = false;
					} else {
						// Hiding the keyboard uses the window token of rootLayout's first child,
						// so that layout must already hold a view.
						activity.lastCode = code;
						((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(activity.rootLayout.getChildAt(0).getWindowToken(), 0);
						activity.codeSubmitted = false;
						submit = true;
					}
				}
				if (!submit) {
					activity.verifyButton.setEnabled(false);
				} else {
					activity.submitVerify();
				}
			}
		}
	}
	
	static boolean isNull(BaseVerifySmsAcitivity activity, Object o) {
		return o == null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_reg_new);
		// channelId comes from the subclass, not the intent; the card and bank ids default to 0
		// when their extras are absent.
		channelId = getChannelId();
		Intent intent = getIntent();
		bindCardId = intent.getIntExtra("bindcardID", 0);
		phoneNumber = intent.getStringExtra("phone_num");
		bankId = intent.getIntExtra("bankID", 0);
		navigationBar.setTitle(getTitleText());

		
		// set UI
		tipText = (TextView)findViewById(R.id.sms_tip);
		tipText.setText(getTipText());
		resendText = (TextView)findViewById(R.id.resend);
		verifyButton = (Button)findViewById(R.id.verify_ok);
		codeInput = (EditText) findViewById(R.id.verify_code);
		
		resendText.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
		
		codeInput.addTextChangedListener(textWatcher);
		// The first countdown disables the verify button and sends the first SMS with
		// requestWayFlag 1.
		startCountdown(true);
		
		// 101 is the id that launchForChannel maps to Fund123RegisterSmsActivity; only that
		// channel shows the company logo.
		if (channelId == 101) {
			View logoView = findViewById(R.id.company_logo);
			logoView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each call builds a new timer of 60000 ms ticking every 1000 ms on resendText; the flag only
	 * chooses requestWayFlag in requestSms.
	 */
	protected final void startCountdown(boolean start) {
		countdownTimer = new ResendCountDownTimer(60000L, 1000L, resendText, "", "重新发送");
		countdownTimer.start();
		verifyButton.setEnabled(false);
		requestSms(start);
	}
	
	private View.OnClickListener clickListener = new SmsClickListener(this);
	
	private ResultCallback<String> smsCallback = new SmsSendCallback(this);
	
	protected void requestSms(boolean isFirstTime) {
		showLoading();
		int smsType = getSmsType();
		// The phone number is masked before it is logged. For example, "12345678901"
		// becomes "123****8901".
		String maskedPhone = maskPhone(phoneNumber);
		// The service gets 1 for a first request and 2 for any later one.
		int requestWayFlag = isFirstTime ? 1 : 2;
		Logger.getInstance().d(TAG, "smsType = "+smsType+"; mobilePhone = "+maskedPhone+";" +
				"mBindCardID = "+bindCardId+"; mbankID = "+bankId+"; channelID = "+channelId);
        TradeService.getInstance().sendSmsCode(smsType, phoneNumber, bindCardId, bankId, requestWayFlag, channelId, smsCallback);
    }
	
	/**
	 * 根据渠道启动对应的短信验证页面
	 */
	public static void launchForChannel(BaseBankCardInputActivity activity, int bindCardID, int bankID, int channelID, int requestCode) {
		// Channels 101, 102 and 103 each open their own subclass with the card and bank ids. The
		// phone number is added afterwards, and the result returns to the caller's
		// onActivityResult with request code 20483.
		Intent intent = null;
		if (channelID == 101) {
			intent = new Intent(activity, Fund123RegisterSmsActivity.class);
			intent.putExtra("bindcardID", bindCardID);
			intent.putExtra("bankID",bankID);
		} else if (channelID == 102) {
			intent = new Intent(activity,JiaShiRegisterSmsActivity.class);
			intent.putExtra("bindcardID", bindCardID);
			intent.putExtra("bankID",bankID);
		} else if (channelID == 103) {
			intent = new Intent(activity,LideRegisterSmsActivity.class);
			intent.putExtra("bindcardID", bindCardID);
			intent.putExtra("bankID",bankID);
		}
		// The code goes to the phone number entered with the card.
		intent.putExtra("phone_num", activity.phoneEdit.getText().toString());
		activity.startActivityForResult(intent, 20483);
	}
	
	protected abstract int getSmsType();
	
	protected abstract int getChannelId();
	
	protected abstract String getTitleText();
	
	protected abstract CharSequence getTipText();
	
	protected abstract void submitVerify();
	
	@Override
	public void onBack() {
		// Leaving reports RESULT_CANCELED to the screen that launched this one.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Cancelling stops the timer from updating resendText after the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
	
	private TextWatcher textWatcher = new SmsCodeWatcher(this);
	
	/**
	 * Needs at least four characters, or substring throws. With fewer than seven characters the
	 * kept start and end overlap.
	 */
	protected static String maskPhone(String input) {
		String startString = input.subSequence(0, 3).toString();
		String endString = input.substring(input.length() - 4, input.length());
        return startString + "****" + endString;
    }
	
}
