/*
 * Unlocks the session with the trade password, using either a built-in digit keyboard or a text
 * field with a confirm button, chosen by the account's password type. Each entry goes to
 * submitPassword, which runs a SubmitPasswordTask on the thread pool. handleMessage reads a JSON
 * result from message 1001 and either marks the session unlocked and finishes, or shows the
 * returned error and clears the input. A second path opens TradePwdVerifyDialog, whose callback
 * launches gesture setup and unlocks when that returns RESULT_OK; logout clears the stored login
 * and hands off to a relogin redirect task.
 */
package wind.deposit.bussiness.interconnect.gesturepwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import app.threading.ThreadPool;

import app.util.AppUtils2;

import app.account.verifypwd.TradePwdVerifyDialog;
import app.core.business.account.listener.BackListener;
import app.core.business.account.listener.ForgetPwdListener;
import app.core.business.account.listener.ReLoginListener;
import app.core.business.account.listener.SetGesturePwdListener;
import app.core.business.account.listener.SubmitPasswordTask;
import app.login.manager.LoginManager;
import app.unlock.ui.RelogRedirectTask;

import app.common.util.AppHelper;
import wind.deposit.session.UserSession;
import app.support.device.DeviceInfo;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.WDepositAppDelegate;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.view.numberpasswordunlock.NumPwdInput;
import wind.deposit.common.view.numberpasswordunlock.VirtualKeyboardView;
import wind.deposit.db.DepositDB;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public class TradePwdUnlockActivity extends BaseFundActivity implements TradePwdVerifyDialog.OnPasswordEnteredListener {
    public NumPwdInput pwdInput;
    public TextView errorTip;
    public Animation shakeAnimation = null;
    public VirtualKeyboardView keyboardView;
    public GridView gridView;
    public EditText amountInput;
    public ArrayList<Map<String, String>> valueList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while the
        // password is entered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_trade_pwd_unlock);
        navigationBar.setTitle(getResources().getString(R.string.lock_unlock_trade));

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake);
        errorTip = findViewById(R.id.number_pwd_error_tip);
        TextView forgetPwd = findViewById(R.id.forgetPwd);
        forgetPwd.setOnClickListener(new ForgetPwdListener(this));

        TextView setGesturePwd = findViewById(R.id.setGesturePwd);
        setGesturePwd.setOnClickListener(new SetGesturePwdListener(this));

        TextView reLogin = findViewById(R.id.re_login);
        reLogin.setOnClickListener(new ReLoginListener(this));

        // Expects the session to already hold user info with an account. A password type of 0
        // selects the digit keyboard; any other value selects the text field.
        UserAccountInfo userInfo = UserSession.getInstance().getUserInfo().getUserAccount();
        amountInput = findViewById(R.id.text_amount);

        if (userInfo.getPassWordType() == 0) { // 数字键盘
            keyboardView = findViewById(R.id.virtualKeyboardView);
            keyboardView.setVisibility(View.VISIBLE);
            // valueList supplies the value for each key, and keyClickListener reads it by index.
            valueList = keyboardView.getValueList();
            View backInput = keyboardView.getLayoutBack();
            backInput.setOnClickListener(new BackListener(this));

            gridView = keyboardView.getGridView();
            gridView.setOnItemClickListener(keyClickListener);

            // pwdInput is assigned only on this branch, which is why handleMessage checks it for
            // null.
            pwdInput = findViewById(R.id.number_pwd_input);
            pwdInput.setVisibility(View.VISIBLE);
        } else { // 字符键盘
            ((LinearLayout)findViewById(R.id.text_amount_layout)).setVisibility(View.VISIBLE);

            ImageView confirmButton = findViewById(R.id.confirm);
            // The confirm button submits whatever the field holds, including an empty string.
            confirmButton.setOnClickListener((v) -> {
                String pwd = amountInput.getText().toString();
                submitPassword(pwd);
            });
            // Keeps the soft keyboard shown for the text field while this window has focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Submits only non-empty text. Returning false lets the editor's default action handling run
     * as well.
     */
    private TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getText().toString().length() > 0) {
                submitPassword(v.getText().toString());
            }
            return false;
        }
    };

    public AdapterView.OnItemClickListener keyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 8 append the value at the same index and position 10 appends the
            // value at index 9. Example: with 12345 in the field, pressing position 2 appends the
            // value at index 2 and submits the six-character string at once.
            if (position < 11) {
                // position 9 is an empty key, position 10 holds the value at index 9
                int index = 9;
                if (position != 9) {
                    if (position != 10) {
                        index = position;
                    }
                    String origin = amountInput.getText().toString();
                    // Once six characters are held, further digit presses are ignored until one is
                    // deleted.
                    if (origin.length() < 6) {
                        String newValues = origin + valueList.get(index).get("name");
                        amountInput.setText(newValues);
                        Editable editable = amountInput.getText();
                        int cursor = editable.length();
                        amountInput.setSelection(cursor);

                        // pwdInput is kept in step with amountInput after every change.
                        pwdInput.setValues(newValues);

                        if (newValues.length() == 6) {
                            submitPassword(newValues);
                            return;
                        }
                    }
                    return;
                }
            }
            // Position 11 deletes the last character, e.g. 123 becomes 12. On an empty field it
            // does nothing, and positions above 11 are ignored.
            if (position == 11) {
                String origin = amountInput.getText().toString();
                if (origin.length() > 0) {
                    String newValues = origin.substring(0, origin.length() - 1);
                    amountInput.setText(newValues);
                    Editable editable = amountInput.getText();
                    int cursor = editable.length();
                    amountInput.setSelection(cursor);

                    pwdInput.setValues(newValues);
                }
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                JSONObject response = (JSONObject)msg.obj;
                String errorCode = response.getString("resultCode");
                // E0000 unlocks. -000018 with a message shows that message and clears both inputs
                // so entry starts over. Any other code, or -000018 without a message, leaves the
                // screen unchanged.
                if ("E0000".equals(errorCode)) {
                    UserSession.getInstance().unlocked = true;
                    finish();
                } else if ("-000018".equals(errorCode)) {
                    String errorMsg = response.getString("message");
                    if (null != errorMsg) {
                        errorTip.setText(response.getString("message"));
                        errorTip.startAnimation(shakeAnimation);
                        amountInput.setText("");
                        amountInput.setSelection(0);
                        if (pwdInput != null) {
                            pwdInput.setValues("");
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    public void logout(){
        // A disconnected network shows a toast and stops here; a true result from
        // AppHelper.isNetworkConnecting(true) also stops here, before anything is cleared.
        if (!AppUtils2.isNetworkConnected()) {
            AppUtils2.showToast("网络已断开，请稍候重试", Toast.LENGTH_SHORT);
            return;
        }
        if (AppHelper.isNetworkConnecting(true)) {
            return;
        }
        // The progress bar opens before the login user is cleared. The stored user record is kept
        // but saved with auto-login off, so the next launch does not sign in automatically.
        openProgressBar();
        LoginManager.getInstance().clearLoginUser();

        UserInfo userInfo = DepositDB.getInstance().getLoginUser();
        if (userInfo != null) {
            userInfo.setAutoLogin(false);
            DepositDB.getInstance().saveLoginUser(userInfo);
        }
        // The redirect is posted only after the clearing above has run.
        post(new RelogRedirectTask(this));
    }

    public final void openTradePwdDialog() {
        UserAccountInfo userInfo = UserSession.getInstance().getUserInfo().getUserAccount();
        // The dialog opens only when an account exists, its masked certificate number is non-empty
        // and its trade password status is 1; otherwise the call does nothing.
        if ((userInfo != null)
                && !TextUtils.isEmpty(userInfo.getCertificateNoMask())
                && userInfo.getTradePWStatus() == 1) {
            TradePwdVerifyDialog tradePwdDialog = new TradePwdVerifyDialog();
            // Setting callback routes the entered password to onPasswordEntered on this activity.
            tradePwdDialog.callback = this;
            tradePwdDialog.show(getFragmentManager(), "tradePwd");
        }
    }

    public final void submitPassword(final String psow) {
        // The check runs on a pool thread rather than the UI thread.
        ThreadPool.getInstance().execute(new SubmitPasswordTask(this, psow));
    }

    public final String readDeviceId(){
        return DeviceInfo.getUserId(this);
    }

    /**
     * These static methods only forward to the instance methods of the given activity.
     */
    public static void showTradePwdDialog(TradePwdUnlockActivity activity) {
        activity.openTradePwdDialog();
    }

    public static String fetchDeviceId(TradePwdUnlockActivity activity) {
        return activity.readDeviceId();
    }

    public static void requestPasswordCheck(TradePwdUnlockActivity activity, String psow) {
        activity.submitPassword(psow);
    }

    @Override
    public void onPasswordEntered(String pwd) {
        // The entered password is not used here. It only starts gesture setup with request code
        // 257, which onActivityResult handles.
        Intent intent = new Intent(this, GesturePwdSettingActivity.class);
        startActivityForResult(intent, 257);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from that setup screen unlocks and closes; any other result leaves this
        // screen open.
        if (257 == requestCode && Activity.RESULT_OK == resultCode) {
            UserSession.getInstance().unlocked = true;
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack() {
        // Same as the gesture screen: returns to tab 0 of the main activity and clears the
        // activities above an existing instance.
        Intent intent = new Intent(this, WDepositAppDelegate.class);
        intent.putExtra("jump_tab", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
