/*
 * Drives the account registration screen: onCreate binds the views and listeners, and the
 * send-code button opens a phone confirmation dialog that starts a 60-second resend countdown and
 * requests an SMS code. The next button validates the form and submits the registration, whose
 * result arrives in RegisterCrmCallback. The countdown survives leaving the page: onPause writes
 * the remaining time and a timestamp to this class's own preferences, and onResume restarts the
 * timer with whatever time is left. On success the phone number is saved and the password is
 * handed back to the caller through the activity result. Static helpers that take the activity let
 * outside listeners and the callback reach these steps.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;

import analytics.EventTracker;

import app.base.service.module.login.listener.CallClickListener;
import app.framework.service.interconnect.register.action.NotReceiveTouchListener;
import app.framework.service.interconnect.register.action.RecommendCodeClickListener;
import app.framework.service.interconnect.register.action.SlideSwitchListener;
import app.framework.service.interconnect.register.api.SmsApi;
import app.login.manager.ResendCountDownTimer;
import app.sky2.ServerList;

import cmd.callback.CmdCallback;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.net.model.RegisterCrm;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

/**
 * 基金账户注册页面,包括页面的UI绑定和交互逻辑
 */
public class RegisterActivity extends BaseFundActivity {
    public EditText phoneEdit;
    public EditText verifyCodeEdit;
    public EditText passwordEdit;
    public Button nextButton;
    public Button sendCodeButton;
    /**
     * A new instance is created each time a countdown starts or is restored; onPause reads its
     * remainingMillis whenever the send button is disabled.
     */
    public ResendCountDownTimer countDownTimer;
    public TextView notReceiveSmsView;
    public SlideSwitchButton slideSwitch;
    public EditText recommendCodeEdit;
    public View recommendCodeLayout;
    /**
     * Holds the popup most recently created by showNotReceiveSmsPopup; each call replaces it.
     */
    public PopupWindow popupWindow;

    /**
     * Checks run in the order phone, verify code, password presence, password length, and stop at
     * the first failure with a toast; only then is the recommend code considered.
     */
    public View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                AppUtils2.showToast("请输入手机号码", Toast.LENGTH_SHORT);
                return;
            }

            final String verifyCode = verifyCodeEdit.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils2.showToast("请输入验证码", Toast.LENGTH_SHORT);
                return;
            }

            final String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                AppUtils2.showToast("请输入密码", Toast.LENGTH_SHORT);
                return;
            }
            // Length must be 4 to 20 inclusive: a 3-character or 21-character password is
            // rejected, while 4 and 20 pass.
            if(password.length() < 4 || password.length() > 20) {
                AppUtils2.showToast("请输入4-20位长的新密码！", Toast.LENGTH_SHORT);
                return;
            }

            final String recommendCode = recommendCodeEdit.getText().toString();
            // An empty recommend code prompts for confirmation only when its input row is visible;
            // confirming registers with the empty code, and cancelling just closes the dialog.
            // When the row is hidden, whatever text the field holds is sent without asking.
            if (recommendCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(recommendCode)) {
                showAlertView("提示", "确定不输入推荐码？", "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                registerAccount(verifyCode, password, phone, recommendCode);
                            }
                        }, "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, false);
            } else {
                registerAccount(verifyCode, password, phone, recommendCode);
            }
        }
    };

    public View.OnClickListener sendCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onSendCodeClick(RegisterActivity.this);
        }
    };

    public View.OnClickListener notReceiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showNotReceiveSmsPopup(RegisterActivity.this);
        }
    };

    /**
     * Reports failures only: any code other than E0000 shows the server message, or a default one
     * when that is empty. The progress bar opened before the request is closed in either case.
     */
    public CmdCallback<String> verifyCodeCallback = new CmdCallback<String>() {

        @Override
        public void onResult(String code, String message, int httpCode, String data) {

            closeProgressBar();

            if (!"E0000".equals(code)) {
                AppUtils2.showToast(TextUtils.isEmpty(message) ? "验证码获取失败" : message, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Built during field initialization with this activity, so the callback can later close the
     * progress bar and finish the page.
     */
    public CmdCallback<RegisterCrm> registerCallback = new RegisterCrmCallback(this);

    /**
     * Entry point for the send-code button; validation and sending happen in
     * showPhoneConfirmDialog.
     */
    public static void onSendCodeClick(RegisterActivity activity) {
        activity.showPhoneConfirmDialog();
    }

    public static void showNotReceiveSmsPopup(RegisterActivity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.register_sms_not_reveive_sms,
                null);
        // Full-screen and focusable, so the popup takes input while it is shown.
        activity.popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        activity.popupWindow.setTouchable(true);
        // With clipping off, the popup window may extend beyond the screen bounds.
        activity.popupWindow.setClippingEnabled(false);

        // 设置动画效果
        activity.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // 设置点击其他地方消失
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Anchored at the bottom and lifted by the navigation bar height, so the content is not
        // placed behind that bar.
        activity.popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, BarUtils.getNavBarHeight());

        layout.setOnTouchListener(new NotReceiveTouchListener(activity));

        layout.findViewById(R.id.call_company).setOnClickListener(new CallClickListener(activity));
    }

    public static void onRegisterSuccess(RegisterActivity activity) {
        activity.returnResultAndFinish();
    }

    /**
     * Returns the stored remaining countdown in whole seconds, stored as milliseconds, so 45500
     * gives 45; returns 0 when nothing was saved.
     */
    public final long getUnFinishTickTime() {
        SharedPreferences preferences = getSharedPreferences(RegisterActivity.class.getSimpleName(),
                MODE_PRIVATE);
        return preferences.getLong("unFinishTickTime", 0) / 1000;
    }

    /**
     * 获取验证码前确认手机号
     */
    public final void showPhoneConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The phone must be non-empty and match the simple mobile pattern before any dialog is
        // built; the dialog shows the number back to the user for checking.
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils2.showToast("请输入手机号", Toast.LENGTH_SHORT);
            return;
        }

        if (!RegexUtils.isMobileSimple(phone)) {
            AppUtils2.showToast("请输入正确格式的手机号码", Toast.LENGTH_SHORT);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.register_confirm, null);
        TextView textView = layout.findViewById(R.id.register_confirm);
        textView.setText(phoneEdit.getText().toString());
        builder.setView(layout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When offline, nothing is cleared or sent and no countdown starts.
                if (!AppUtils2.isNetworkConnected()) {
                    AppUtils2.showToast(getResources().getString(R.string.assets_load_failed_msg), Toast.LENGTH_SHORT);
                    return;
                }

                dialog.dismiss();
                // Clears any earlier code so the user enters the new one. The 60000 ms countdown,
                // ticking every 1000 ms, is bound to sendCodeButton and starts before the request,
                // whatever the request's outcome.
                verifyCodeEdit.setText("");
                openProgressBar();
                countDownTimer = new ResendCountDownTimer(60000, 1000, sendCodeButton, "", "获取验证码");
                countDownTimer.startCountDown();

                // 发送验证码
                SmsApi.Sender.requestVerifyCode(phone, verifyCodeCallback);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 注册成功后返回上一页面并带回结果
     */
    public final void returnResultAndFinish() {
        // The phone is stored and the password returned only when the phone field is non-empty;
        // the result is RESULT_OK in both cases, carrying an empty intent otherwise.
        Intent intent = new Intent();
        // 保存手机号
        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            // Written synchronously by commit to the inherited preferences under "phone", which
            // onResume reads back into the phone field.
            preferences.edit().putString("phone", phoneEdit.getText().toString()).commit();
            // 带回密码
            intent.putExtra("password", passwordEdit.getText().toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    // 初始化绑定相关资源
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_screen);

        EventTracker.track("802400080002");

        navigationBar.setTitle("新用户注册");
        phoneEdit = findViewById(R.id.phone_edit);
        verifyCodeEdit = findViewById(R.id.verify_code);
        nextButton = findViewById(R.id.next);
        sendCodeButton = findViewById(R.id.smscode_timer);
        passwordEdit = findViewById(R.id.password);
        notReceiveSmsView = findViewById(R.id.connot_receive_smscode);
        recommendCodeEdit = findViewById(R.id.input_recommend_code);
        recommendCodeLayout = findViewById(R.id.input_recommend_code_lay);

        nextButton.setOnClickListener(nextClickListener);
        sendCodeButton.setOnClickListener(sendCodeClickListener);
        notReceiveSmsView.setOnClickListener(notReceiveClickListener);


        slideSwitch = findViewById(R.id.item_slideswitch);
        // 开关默认关闭
        slideSwitch.setSwitchStatusOpen(false);
        SlideSwitchListener slidSwitchListener = new SlideSwitchListener(this);
        slideSwitch.setOntSlideSwitchListener(slidSwitchListener);
        findViewById(R.id.recommend_code).setOnClickListener(new RecommendCodeClickListener(this));

        // 服务协议
        TextView protocolView = findViewById(R.id.rigister_protocol);
        // A host picked at random from the web host list gets the contract path appended; an empty
        // pick falls back to a fixed site address.
        String serviceAgreePageUrl = ServerList.getInstance().pickRandomAddress(ServerList.webHost);
        if (TextUtils.isEmpty(serviceAgreePageUrl))
            serviceAgreePageUrl = "https://www.fundhome.example";
        else serviceAgreePageUrl = serviceAgreePageUrl + "/mm/contract/contract.html";
        protocolView.setText(Html
                .fromHtml("轻触以下按钮，即表示您接受<font color='#ff9c18'><a href=\""
                        + serviceAgreePageUrl + "\">《恒信基金服务协议》</a>"));
        // The link movement method makes the link tappable and leaves the TextView holding
        // Spannable text, which removeTextUnderline needs, so that call must come after this line.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        removeTextUnderline(protocolView);
    }

    /**
     * 页面销毁时取消计时器。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no code was ever requested and no countdown was restored.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 页面離開之時,若計時器還在計時,則記錄它計時的位置
     */
    @Override
    public void onPause() {
        super.onPause();
        // 记录计时器状态
        if (!sendCodeButton.isEnabled()) {
            SharedPreferences preferences = getSharedPreferences(RegisterActivity.class.getSimpleName(),
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("unFinishTickTime", countDownTimer.remainingMillis);
            editor.putLong("lastBackTime", System.currentTimeMillis());
            editor.commit();
        }
    }

    // 页面回到前台,计时器继续计时
    @Override
    public void onResume() {
        super.onResume();

        // Uses the inherited preferences field that returnResultAndFinish writes; the local
        // preferences declared below shadows it only from that point on.
        String phone = preferences.getString("phone", "");
        phoneEdit.setText(phone);

        SharedPreferences preferences = getSharedPreferences(RegisterActivity.class.getSimpleName(),
                MODE_PRIVATE);

        long lastBackTime = preferences.getLong("lastBackTime", 0);
        // Seconds spent away. Example: paused with 45000 ms left and back 10 s later, delta 10 is
        // less than 45, so a new timer of (45 - 10) * 1000 = 35000 ms starts. If 45 s or more have
        // passed, or nothing was saved (0 seconds left), no timer is restarted.
        long lastTimeDelta = (int) ((System.currentTimeMillis() - lastBackTime) / 1000);
        if (lastTimeDelta < getUnFinishTickTime()) {
            // Any existing timer is cancelled first so that two timers do not drive the same
            // button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new ResendCountDownTimer(
                    (getUnFinishTickTime() - lastTimeDelta) * 1000, 1000, sendCodeButton, "",
                    "获取验证码");
            countDownTimer.startCountDown();
        }
    }

    /**
     * Shared by both submit paths of nextClickListener. When offline it only shows a toast;
     * otherwise it opens the progress bar that registerCallback closes.
     */
    public void registerAccount(String verifyCode, String password, String phone, String recommendCode) {
        if (!AppUtils2.isNetworkConnected()) {
            AppUtils2.showToast(getResources().getString(R.string.assets_load_failed_msg), Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.isEmpty(recommendCode)) {
            // 日志埋点
            EventTracker.track("922400080009");
        }

        openProgressBar();
        SmsApi.Sender.register(verifyCode, password, phone, recommendCode, registerCallback);
    }

    public <T extends TextView> void removeTextUnderline(final T label) {

        NoUnderlineSpan span = new NoUnderlineSpan();

        // html带入的格式需要删除
        if (label.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) label.getText();
            // Covers the whole text with INCLUSIVE_EXCLUSIVE flags; if the text is not Spannable,
            // nothing changes and the underline stays.
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 去除下划线
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        /**
         * Overrides the draw state so the text this span covers is drawn without underlining.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
