/*
 * Login screen that takes a phone number and an SMS code. The code button checks the number's
 * format and the network, then opens a verify step through VerifyCodeLauncher. The submit button
 * checks the privacy box and both fields, then calls Sky's mobileLogin with country code 86. Sky's
 * answer arrives in onSkyLoginResp: a code-1 reply is retried through message 1230 once a second,
 * up to 18 times. On success the user is filled from the auth data, saved, and the post-login
 * tasks start once. onLoggedIn then returns RESULT_OK and closes through finishToMainUI.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.AuthData;
import com.selmetix.sky.loginhelper.SkyLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.view.PrivacyView;
import wind.deposit.common.view.autocompleteview.AutoCompleteForLoginEditText;
import wind.deposit.db.DepositDB;

import app.login.listener.AccountSuggestionClickListener;
import app.login.listener.AccountTextWatcher;
import app.login.listener.CallPermissionClickListener;
import app.login.listener.ClearInputClickListener;
import app.login.listener.DismissOnTouchListener;
import app.login.listener.LoginActionCallback;
import app.login.listener.OpenAccountClickListener;
import app.login.listener.SendCodeCallback;
import app.login.listener.SmsLoginCallback;
import app.login.manager.LoginManager;
import app.login.manager.ResendCountDownTimer;
import app.ui.autocomplete.LoginAutoCompleteAdapter;
import app.verify.VerifyCodeLauncher;
import app.session2.SessionManager;
import app.common.util.AppHelper;
import deposit.subscribe.ServerTimeTask;
import deposit.subscribe.SubscribeConfigTask;
import deposit.subscribe.TradeInfoTask;
import deposit.subscribe.UserAccountTask;
import wind.logging.LogHelper2;
import app.util.AppUtils2;
import app.login.helper.LoginHelper;

public class SmsLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    public EditText phoneInput;
    public EditText codeInput;
    public Button submitButton;

    public TextView timerView;
    public PrivacyView privacyView;

    /**
     * A new popup is built on each no_code tap.
     */
    public PopupWindow notReceivePopup;
    /**
     * Read from the field on a code request or a submit; onSkyLoginResp saves it after a
     * successful login.
     */
    public String phoneNumber;
    /**
     * Counts code-1 replies from Sky. It goes back to 0 on a failing reply; a success leaves it as
     * it is.
     */
    public int retryCount = 0;
    public LoginHelper helper;
    /**
     * Only cancelled in this class, in onDestroy, when set.
     */
    public ResendCountDownTimer timer;

    @Override
    public void onLoginDataReady() {
        // Marks the user for auto login and keeps submit locked; message 1230 runs this again on
        // each retry.
        userInfo.setAutoLogin(true);
        submitButton.setEnabled(false);
    }

    @Override
    public void onLoggedIn() {
        // Only a logged-in session closes the screen; otherwise the method returns before
        // tracking.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        // The closing steps are queued with post, so the tracking call below is made first.
        post(new Runnable() {
            @Override
            public void run() {
                closeProgressBar();
                hideProgressMum();
                SessionManager.getInstance().loginFinished = true;
                Intent intent = getIntent();
                // The LOGIN extra on the starting intent tells the caller the login succeeded.
                intent.putExtra("LOGIN", true);
                setResult(RESULT_OK, intent);
                finishToMainUI();
            }
        });
        AppHelper.trackUserAction("922400080014");
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 1230 is the delayed retry sent by onSkyLoginResp.
            case 1230:
                onLoginDataReady();
                break;
            // Message 100 reports a failed step: a String payload is shown as a toast, the
            // progress views close, and submit works again.
            case 100:
                Object resp = msg.obj;
                if (resp instanceof String) {
                    AppUtils2.showToast((String) resp, Toast.LENGTH_SHORT);
                }
                closeProgressBar();
                hideProgressMum();
                submitButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    public final void placeholder() {
    }

    @Override
    public void onClick(View v) {
        //返回
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.no_code) {
            // Focus goes and the keyboard hides first, so it does not cover the full-screen popup.
            phoneInput.clearFocus();
            codeInput.clearFocus();
            hideSoftInput();
            //没有收到短信
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RelativeLayout notReceiveLayout = (RelativeLayout) mLayoutInflater.inflate(
                    R.layout.register_sms_not_reveive_sms, null);
            notReceivePopup = new PopupWindow(notReceiveLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            notReceivePopup.setTouchable(true);
            notReceivePopup.setClippingEnabled(false);
            notReceivePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            notReceivePopup.setBackgroundDrawable(new BitmapDrawable());
            // Shown at the bottom and lifted by the navigation bar's height; clipping is off, so
            // it may extend past the window.
            notReceivePopup.showAtLocation(notReceiveLayout, Gravity.BOTTOM, 0, BarUtils.getNavBarHeight());

            phoneInput.clearFocus();
            codeInput.clearFocus();

            // Touching the layout goes to DismissOnTouchListener, and the call button to
            // CallPermissionClickListener.
            notReceiveLayout.setOnTouchListener(new DismissOnTouchListener(this));
            notReceiveLayout.findViewById(R.id.call_company).setOnClickListener(new CallPermissionClickListener(this));

            //没有收到验证码
            AppHelper.trackUserAction("922400080017");
        }  else if (v.getId() == R.id.pw_login) {
        } else if (v.getId() == R.id.smscode_timer) {
            phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                AppUtils2.showToast("请输入手机号", Toast.LENGTH_SHORT);
                return;
            }
            // check the mobile number format
            String mobile = phoneNumber;
            boolean isMobile;
            // Exactly 11 digits: a three-digit prefix from the listed ranges, then 8 more. For
            // example 13912345678 matches; 12012345678 (prefix 120) and 1391234567 (10 digits) do
            // not.
            Pattern pattern = Pattern.compile("^(13[0-9]|14[5-9]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0135-9])\\d{8}$");
            if (TextUtils.isEmpty(mobile)) {
                isMobile = false;
            } else {
                isMobile = pattern.matcher(mobile).matches();
            }
            if (!isMobile) {
                AppUtils2.showToast("请输入正确格式的手机号码", Toast.LENGTH_SHORT);
                return;
            }
            // The network is checked after the format, so a bad number is reported even when
            // offline.
            if (!AppUtils2.isNetworkConnected()) {
                AppUtils2.showToast(getResources().getString(R.string.assets_load_failed_msg), Toast.LENGTH_SHORT);
                return;
            }

            // The verify step comes before any code is sent, and SendCodeCallback receives its
            // result.
            VerifyCodeLauncher.show(SmsLoginActivity.this, new SendCodeCallback(SmsLoginActivity.this));

        } else if (v.getId() == R.id.login_submit) {
            // Hides the keyboard for whichever view has focus; an exception is only printed, and
            // the submit goes on.
            try {
                View view = getCurrentFocus();
                if (view != null) {
                    KeyboardUtils.hideSoftInput(view);
                    if (view instanceof EditText) {
                        ((EditText) view).clearFocus();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // The privacy agreement must be ticked before either field is checked.
            if (!privacyView.checked) {
                ToastUtils.showShort(getString(R.string.login_agreement_alert_tip));
                return;
            }


            phoneNumber = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            // The phone field is checked before the code field, and an empty field gets the
            // keyboard along with a toast.
            if (TextUtils.isEmpty(phoneNumber)) {
                KeyboardUtils.showSoftInput(phoneInput);
                AppUtils2.showToast("请输入手机号", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(code)) {
                KeyboardUtils.showSoftInput(codeInput);
                AppUtils2.showToast("请输入手机验证码", Toast.LENGTH_SHORT);
            } else {
                // Submit is locked so a second tap cannot start another login; message 100 or
                // onSkyLoginResp unlocks it.
                showProgressMum(false);
                submitButton.setEnabled(false);


                WLog2.log(this, WLog2.LogLevel.M_INFO, "smsLogin", "before sms login. " + phoneNumber);

                HashMap<String, String> params = new HashMap<String, String>();
                // The specificusertype 204 parameter goes with country code 86, the code and the
                // number; SmsLoginCallback gets Sky's reply.
                params.put("specificusertype", "204");
                SkyLoginHelper.INSTANCE.mobileLogin("86", code, phoneNumber, params,new SmsLoginCallback(SmsLoginActivity.this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideNavigationBar(true);
        this.navigationBar.setTitle(getString(R.string.login_title));

        // The layout comes from getLayoutId, so a subclass can swap it; no_code, pw_login,
        // smscode_timer and login_submit must exist in it, while back may be missing.
        setContentView(getLayoutId());
        helper = new LoginHelper();

        View backView = findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        //没有收到验证码
        TextView noCode = findViewById(R.id.no_code);
        noCode.setOnClickListener(this);

        //密码登录
        TextView pwLogin = findViewById(R.id.pw_login);
        pwLogin.setOnClickListener(this);


        //账号
        phoneInput = findViewById(R.id.login_account);
        ImageView delete = findViewById(R.id.login_account_delete);

        //验证码
        codeInput = findViewById(R.id.verify_code);

        //验证码获取
        timerView = findViewById(R.id.smscode_timer);
        timerView.setOnClickListener(this);
        submitButton = findViewById(R.id.login_submit);
        submitButton.setOnClickListener(this);

        privacyView = findViewById(R.id.privacy_v);

        //账号联想
        if (phoneInput instanceof AutoCompleteForLoginEditText) {
            final AutoCompleteForLoginEditText autoCompleteTextView = (AutoCompleteForLoginEditText) phoneInput;
            List<UserInfo> setting = DepositDB.getInstance().getAllLoginUser();
            loginAdapter = new LoginAutoCompleteAdapter(this, -1);
            if (setting != null && setting.size() > 0) {
                //去掉重复账号
                HashMap<String, UserInfo> map = new HashMap<>();
                for (int i = 0; i < setting.size(); i++) {
                    map.put(setting.get(i).getLoginName(), setting.get(i));
                }
                loginAdapter.allUsers = new ArrayList(map.values());

            } else {
                loginAdapter.allUsers = new ArrayList<>();
            }
            autoCompleteTextView.setAdapter(loginAdapter);
            if (setting != null) {
                //设置屏幕高度最多显示3个联想项
                if (setting.size() > 3) {
                    autoCompleteTextView.setMatchCount(3);
                } else {
                    autoCompleteTextView.setMatchCount(setting.size());
                }
            }
            //联想点击事件
            autoCompleteTextView.setOnItemClickListener(new AccountSuggestionClickListener(autoCompleteTextView));

            //设置AutoCompleteTextView监听
            autoCompleteTextView.addTextChangedListener(new AccountTextWatcher(SmsLoginActivity.this, autoCompleteTextView, delete));
            delete.setOnClickListener(new ClearInputClickListener(autoCompleteTextView));

            //账号自动填充
            if (TextUtils.isEmpty(autoCompleteTextView.getText().toString())) {
                //设置跳转登录页面时账号自动填充
                String lastPageAccount = getIntent().getStringExtra("KEY_ACCOUNT_LAST_PAGE");
                String lastLoginAccount = "";
                if (!TextUtils.isEmpty(lastPageAccount)) {
                    lastLoginAccount = lastPageAccount;
                } else if (preferences != null) {
                    lastLoginAccount = preferences.getString("phone", "");
                }
                if (!TextUtils.isEmpty(lastLoginAccount)) {
                    autoCompleteTextView.setText(lastLoginAccount);
                    autoCompleteTextView.setSelection(lastLoginAccount.length());
                }
            }
        }

        final EditText phoneEdit = phoneInput;
        Button openBtn = findViewById(R.id.open_trade_account);
        openBtn.setOnClickListener(new OpenAccountClickListener(SmsLoginActivity.this, phoneEdit));

        AppHelper.trackUserAction("802400080001");
    }



    /**
     * The layout onCreate inflates; PreOpenAccountActivity returns its own.
     */
    public int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On return, the keyboard appears only when the phone field is empty.
        if (phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
            KeyboardUtils.showSoftInput(phoneInput);
        }
    }

    @Override
    public void onSkyLoginResp(int respCode) {
        WLog2.log(this, WLog2.LogLevel.M_INFO, "smsLogin", "onSkyLoginResp respCode:" + respCode);
        // Counts 0 to 17 each get a retry 1000 ms later, with submit still locked, 18 retries in
        // all. The next code-1 reply falls through and is shown as an error.
        if (respCode == 1 && retryCount < 18) {
            this.retryCount++;
            WLog2.log(this, WLog2.LogLevel.M_INFO, "smsLogin", "onSkyLoginResp Account not exist error, retry later # " + retryCount);
            sendEmptyMessageDelayed(1230, 1 * 1000);
            return;
        }
        // From here the reply is final, so submit is unlocked whether it failed or succeeded.
        submitButton.setEnabled(true);

        if (respCode != 0) {
            AppUtils2.showToast(LoginManager.getInstance().getErrorMessage(respCode), Toast.LENGTH_SHORT);
            retryCount = 0;
            return;
        }

        // Only an 11-digit number is saved as phone, which onCreate uses to fill the field next
        // time.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            String userPhone = phoneNumber;
            if (preferences != null) {
                preferences.edit().putString("phone", userPhone).commit();
            }
        }
        AppHelper.trackUserAction("922400080005");

        // Nothing more happens when userInfo is null or Sky has no auth data.
        final UserInfo loginInfo = this.userInfo;
        final String name = getClass().getName();
        if (loginInfo != null) {
            LoginManager loginManager = LoginManager.getInstance();
            LoginActionCallback callback = new LoginActionCallback(SmsLoginActivity.this);
            LogHelper2.logTagged("Log", "LoginManager", "---initLoginData初始化数据---" + loginInfo.getLoginName());
            AuthData authData = SkyProcessor.SingletonHolder.instance.getAuthData();
            if (authData != null) {
                // Registered under this class's name, so a later reply for the same class replaces
                // the callback.
                LoginManager.pendingCallbacks.put(name, callback);
                // fill in the login data only once, then run the post-login tasks
                if (!loginManager.initializing) {
                    loginManager.initializing = true;
                    loginInfo.setAccountID(authData.AccountID);
                    loginInfo.setUserPhone(authData.UserPhone);
                    // Joins Sky's date and time strings with nothing between them.
                    loginInfo.setLastLoginTime(new StringBuffer().append(authData.date).append(authData.time).toString());
                    loginInfo.setUserID(authData.UserID);
                    // The session and the local database get the user before the tasks are added.
                    SessionManager.getInstance().setUserInfo(loginInfo);
                    DepositDB.getInstance().saveLoginUser(loginInfo);
                    LogHelper2.logTagged("Log", "LoginManager", "---initLoginData---" + loginInfo.getLoginName());
                    loginManager.taskGroup.addTask(new UserAccountTask(loginInfo));
                    loginManager.taskGroup.addTask(new TradeInfoTask(loginInfo));
                    loginManager.taskGroup.addTask(new SubscribeConfigTask(loginInfo));
                    loginManager.taskGroup.addTask(new ServerTimeTask());
                    // The account, trade info, subscribe config and server time tasks run as one
                    // group; loggingIn is cleared as soon as start is called.
                    loginManager.taskGroup.start();
                    loginManager.loggingIn = false;
                }
            }
        }
    }

    /** The code is on its way and the resend countdown runs: the code field takes the input. */
    public void onCodeSent() {
        codeInput.requestFocus();
    }
}
