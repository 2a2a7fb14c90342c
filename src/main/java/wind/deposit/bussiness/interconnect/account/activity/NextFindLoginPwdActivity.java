/*
 * Lets the user request a login-password reset by phone number. onResume fills the field from the
 * "phone" preference, and the submit listener calls submitPhoneNumber. That method validates the
 * number and allows only one request within 60 seconds of the "time" preference before calling
 * AccountService with a FindPwdResultListener. Between onStart and onStop a Timer runs a
 * CountdownTask every second. preferences may be null, and each read then falls back to its
 * default.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.Timer;

import app.util.AppUtils2;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.account.service.AccountService;

/**
 * 找回登陆密码页面
 */
public class NextFindLoginPwdActivity extends BaseFundActivity {
    EditText phoneEdit;
    TextView submitButton;
    Timer timer = new Timer();
    String phoneNumber;

    // 校验手机号并请求找回登录密码，60秒内只允许一次
    void submitPhoneNumber() {
        // Whitespace is trimmed and dashes are removed before the check, so "138-1234-5678" passes
        // as "13812345678".
        phoneNumber = phoneEdit.getText().toString().trim().replace("-", "");
        // Accepts only 11 characters starting with "1", after trimming and removing dashes.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
            // With no preferences or no saved "time", lastTime is 0, and the elapsed time always
            // exceeds the limit.
            long lastTime = preferences != null ? preferences.getLong("time", 0L) : 0L;
            // The limit is inclusive: for example, exactly 60000 ms after the saved time is still
            // rejected, and 60001 ms is allowed.
            if (new Date().getTime() - lastTime <= 60000L) {
                AppUtils2.showToast("60秒内不能多次找回登陆密码！", Toast.LENGTH_SHORT);
            } else {
                phoneNumber = phoneNumber.replace("-", "");
                new AccountService().findLoginPwd(phoneNumber, new FindPwdResultListener(this));
            }
        } else {
            AppUtils2.showToast("请输入正确的手机号码！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar(false);
        navigationBar.setTitle(getString(R.string.find_login_pwd));
        setContentView(R.layout.next_find_login_pwd_screen);
        phoneEdit = findViewById(R.id.find_phone_number);
        submitButton = findViewById(R.id.find_pwd_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));


    }


    @Override
    public void onResume() {
        super.onResume();
        String phone = "";

        if (preferences != null) {
            phone = preferences.getString("phone", "");
        }
        // Runs on every resume, so any text typed before the activity paused is replaced by the
        // saved phone or an empty string.
        phoneEdit.setText(phone);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new CountdownTask is made on each start and runs at once, then every 1000 ms on the
        // Timer's own background thread, not the UI thread.
        CountdownTask countdownTask = new CountdownTask(this);
        long firstDelay = 0;
        long peroid = 1000;
        timer.schedule(countdownTask, firstDelay, peroid);
    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
        // 已取消的 Timer 不能再调度，为下次 onStart 准备新的
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        // Cancels the Timer left by onStop, or the running one, so its thread can end.
        timer.cancel();
        super.onDestroy();
    }


}
