/*
 * Binds a phone number to the account by SMS verification. smsCodeClickListener checks the number,
 * starts a 60-second resend countdown on the SMS button and requests a code with the session
 * token. nextClickListener checks its inputs and may first confirm an empty recommendation code,
 * then bindPhone sends the request. bindCallback then either returns the phone to the caller or
 * opens PhoneBindResultActivity. onPause and onResume keep the countdown's remaining time in
 * class-named private preferences, so the countdown carries on after the user leaves and comes
 * back.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.trade.AccountManager;
import app.trade.request2.TradeResultListener;
import app.common.util.AppHelper;
import app.base.service.module.login.api.LoginApi;
import app.base.service.module.login.listener.RecommendCodeClickListener;
import app.login.manager.ResendCountDownTimer;
import app.session2.SessionManager;

import com.blankj.utilcode.util.RegexUtils;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

/**
 * 绑定手机号
 *
 */
public class PhoneBindActivity extends BaseFundActivity {

    private final static String TAG = PhoneBindActivity.class.getSimpleName() + ">>";

    public EditText phoneEdit;

    public EditText verifyCodeEdit;

    public Button nextButton;

    public Button smsCodeButton;

    public View recommendCodeLayout;

    public EditText recommendCodeEdit;

    /**
     * Stays null until the first SMS request or a restored countdown; onPause reads it whenever
     * the SMS button is disabled.
     */
    public ResendCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone);
        navigationBar.setTitle("绑定手机");

        phoneEdit = findViewById(R.id.phone_edit);
        verifyCodeEdit = findViewById(R.id.verify_code);
        nextButton = findViewById(R.id.next);
        smsCodeButton = findViewById(R.id.smscode_timer);
        recommendCodeEdit = findViewById(R.id.input_recommend_code);
        recommendCodeLayout = findViewById(R.id.input_recommend_code_lay);
        
        

        nextButton.setOnClickListener(nextClickListener);
        smsCodeButton.setOnClickListener(smsCodeClickListener);
        findViewById(R.id.recommend_code).setOnClickListener(new RecommendCodeClickListener(this));

    }

    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String phone = phoneEdit.getText().toString();
            // Checks run in order: phone, then verify code, then network; the first failure shows
            // a toast and stops.
            if (TextUtils.isEmpty(phone)) {
                AppUtils2.showToast("请输入手机号码", Toast.LENGTH_SHORT);
                return;
            }
            final String verifyCode = verifyCodeEdit.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils2.showToast("请输入验证码", Toast.LENGTH_SHORT);
                return;
            }

            if (!AppUtils2.isNetworkConnected()) {
                AppUtils2.showToast(getResources().getString(R.string.assets_load_failed_msg), Toast.LENGTH_SHORT);
                return;
            }

            final String recommendCode = recommendCodeEdit.getText().toString();
            // The recommendation code is only checked when its layout is visible. If it is empty,
            // a dialog asks first: confirming binds with the empty code, and cancelling only
            // dismisses.
            if (recommendCodeLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(recommendCode)) {
                    showAlertView("提示", "确定不输入验证码？", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitBind(PhoneBindActivity.this, verifyCode, phone, recommendCode);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }, false);
                    return;
                }
            }

            bindPhone(verifyCode, phone, recommendCode);
        }
    };

    /**
     * Static helper the confirm dialog uses to reach bindPhone on the activity.
     */
    public static void submitBind(PhoneBindActivity activity, String verifyCode, String phone,
            String recommendCode) {
        activity.bindPhone(verifyCode, phone, recommendCode);
    }

    public View.OnClickListener smsCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!AppUtils2.isNetworkConnected()) {
                AppUtils2.showToast(getResources().getString(R.string.assets_load_failed_msg), Toast.LENGTH_SHORT);
                return;
            }

            // Clears any earlier code before a new one is requested.
            verifyCodeEdit.setText("");

            // An empty number falls through to the toast; a non-empty one must pass
            // RegexUtils.isMobileSimple before any request.
            if (!TextUtils.isEmpty(phoneEdit.getText()) && phoneEdit != null) {
                String phone = phoneEdit.getText().toString();
                if (!RegexUtils.isMobileSimple(phone)) {
                    AppUtils2.showToast("请输入正确格式的手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                openProgressBar();
                // 60000 ms in total with a 1000 ms tick, so the button counts down 60 times; the
                // two labels are the button texts.
                countDownTimer = new ResendCountDownTimer(60 * 1000, 1000, smsCodeButton, "获取验证码", "重新获取");
                countDownTimer.startCountDown();
                // The request carries the session token, and its reply arrives in
                // sendCodeCallback.
                String token = SessionManager.getInstance().getToken();
                LoginApi.instance.sendSmsCode(phone, token, sendCodeCallback);
                return;
            }
            AppUtils2.showToast("请输入手机号码", Toast.LENGTH_SHORT);
        }
    };

    public TradeResultListener<String> sendCodeCallback = new TradeResultListener() {
        @Override
        public void onResult(String code, String msg, int tag, Object arg) {
            String rspInfo = (String) arg;
            closeProgressBar();
            // Only E0000 is success. On failure the server message is shown, or a default text if
            // it is empty. The countdown, started before the request, keeps running either way.
            if (!"E0000".equals(code)) {
                if(TextUtils.isEmpty(msg)) {
                    msg = "验证码获取失败";
                }
                AppUtils2.showToast(msg, Toast.LENGTH_SHORT);
                return;
            }
        }
    };

    public final void bindPhone(String verifyCode, String phone, String recommendCode) {

        // 填写了推荐码时埋点
        if (!TextUtils.isEmpty(recommendCode))
        AppHelper.INSTANCE.trackUserAction("922400080009");
        openProgressBar();
        // The progress bar opened here is closed in bindCallback.
        LoginApi.instance.bindPhone(verifyCode, phone, recommendCode, bindCallback);

    }

    public TradeResultListener<String> bindCallback = new TradeResultListener() {

        @Override
        public void onResult(String code, String msg, int tag, Object arg) {
            String rspInfo = (String) arg;
            closeProgressBar();
            // On E0000 the account info is refreshed without waiting, the typed phone is returned
            // to the caller with RESULT_OK, and the page goes back.
            if ("E0000".equals(code)) {
                TextUtils.isEmpty(msg);
                refreshUserAccount(PhoneBindActivity.this);
                Intent intent = new Intent();
                intent.putExtra("phone", phoneEdit.getText().toString());
                setResult(RESULT_OK, intent);
                onBack();
            } else if ("E10000005".equals(code)) {
                Intent intent = new Intent(PhoneBindActivity.this, PhoneBindResultActivity.class);
                intent.putExtra("MESSAGE", msg);
                startActivity(intent);
                finish();
            } else {
				// Any other code only shows the server message.
				AppUtils2.showToast(msg, Toast.LENGTH_SHORT);
			}
        }
    };

    public static void refreshUserAccount(PhoneBindActivity activity) {
        activity.fetchUserAccount();
    }
    
    /**
     * Account info is written into the session only on E0000 with a non-null result; failures are
     * dropped without notice.
     */
    public final void fetchUserAccount() {
    	AccountManager.getService().getUserAccountInfo(new TradeResultListener() {
			@Override
			public void onResult(String code, String msg, int tag, Object arg) {
				UserAccountInfo info = (UserAccountInfo) arg;
				if ("E0000".equals(code) && (null != info)) {
					SessionManager.getInstance().userInfo.setUserAccount(info);
				}
			}
		});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops timer ticks from touching the button once the activity is gone.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences(
                PhoneBindActivity.class.getSimpleName(), Activity.MODE_PRIVATE);
        // With no saved time the default 0 makes the gap huge, so no countdown is restored on a
        // first visit.
        long lastBackTime = preferences.getLong("lastBackTime", 0);
        long currTime = System.currentTimeMillis();
        // Whole seconds away. For example, if 45000 ms were left and the user returns 10 s later,
        // 10 < 45, so a new 35000 ms countdown starts.
        long timeSpace = (int) ((currTime - lastBackTime) / 1000);

        if (timeSpace < getUnfinishedTickSeconds()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new ResendCountDownTimer((getUnfinishedTickSeconds() - timeSpace) * 1000, 1000, smsCodeButton, "获取验证码", "重新获取");
            countDownTimer.startCountDown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves state only while the SMS button is disabled; an enabled button leaves earlier
        // values as they were.
        if (!smsCodeButton.isEnabled()) {
            SharedPreferences preferences = getSharedPreferences(
                    PhoneBindActivity.class.getSimpleName(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Saves the time left on the running timer in milliseconds, together with the moment
            // of leaving.
            editor.putLong("unFinishTickTime", countDownTimer.remainingMillis);
            editor.putLong("lastBackTime", System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * Turns the stored milliseconds into whole seconds; it is 0 when nothing has been saved.
     */
    public final long getUnfinishedTickSeconds() {
        SharedPreferences preferences = getSharedPreferences(PhoneBindActivity.class.getSimpleName(),
                Activity.MODE_PRIVATE);
        return preferences.getLong("unFinishTickTime", 0) / 1000;
    }

}
