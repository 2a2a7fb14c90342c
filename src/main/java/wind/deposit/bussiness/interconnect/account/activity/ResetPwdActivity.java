/*
 * Runs the reset-password screen for the phone number passed in the "Reset_Pwd_Phone" extra. It
 * requests an SMS verification code and runs a 60-second resend countdown on the code button. The
 * countdown deadline is stored in preferences as "lastBackTime", so it lasts across pauses.
 * onResume restarts the countdown from the remaining seconds or sends a fresh code if the deadline
 * has passed, and onPause cancels the timer. Clicks on send code, submit and "cannot receive SMS"
 * go to outside listeners, which call back through requestValidateCode and openLogin.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import analytics.EventTracker;

import app.framework.service.interconnect.register.api.SmsApi;
import app.login.manager.ResendCountDownTimer;
import app.module.business.interconnect.account.listener.CannotReceiveSmsClickListener;
import app.module.business.interconnect.account.listener.SendCodeClickListener;
import app.module.business.interconnect.account.listener.SendCodeFailedTask;
import app.module.business.interconnect.account.listener.SubmitClickListener;
import cmd.callback.CmdCallback;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

public class ResetPwdActivity
  extends BaseFundActivity
{
  public String phone;
  public TextView phoneText;
  public TextView validateCodeButton;
  public TextView submitButton;
  public TextView cannotReceiveSmsText;
  public EditText validateCodeInput;
  public EditText passwordInput;
  public SlideSwitchButton showPwdSwitch;
  public PopupWindow popupWindow;
  /**
   * Null while the screen is paused, and replaced on each send or resume.
   */
  public ResendCountDownTimer countDown;
  
  public static void requestValidateCode(ResetPwdActivity activity)
  {
    activity.sendValidateCode();
  }
  
  public static void openLogin(ResetPwdActivity activity)
  {
    activity.goToLogin();
  }
  
  /**
   * Without a phone number nothing is sent and no deadline is saved, so each later resume calls
   * this again and returns.
   */
  public final void sendValidateCode()
  {
    if (phone == null) {
      return;
    }
    // The deadline is saved before the request is made, so leaving and returning within 60 s
    // resumes the countdown instead of sending another code.
    saveLastBackTime(System.currentTimeMillis() + 60000L);
    countDown = new ResendCountDownTimer(60000, 1000L, validateCodeButton, "", "获取验证码");
    countDown.start();
    SmsApi.Sender.requestVerifyCode(phone, new CmdCallback<String>()
    {
      @Override
      public void onResult(String code, String message, int status, String result)
      {
        // Any code other than "E0000" (case ignored) counts as failure: the server message is
        // shown and SendCodeFailedTask is posted.
        if (!"E0000".equalsIgnoreCase(code))
        {
          AppUtils2.showToast(message, Toast.LENGTH_LONG);
          post(new SendCodeFailedTask(ResetPwdActivity.this));
        }
      }
    });
  }
  
  public final void goToLogin()
  {
    Intent intent = new Intent(this, LoginActivity.class);
    // An existing LoginActivity comes to the front and the
    // activities above it are closed.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
  
  @Override
  public void finish()
  {
    super.finish();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The keyboard shrinks the window instead of covering the
    // inputs.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    hideNavigationBar(false);
    navigationBar.setTitle(getString(R.string.reset_login_pwd));
    setContentView(R.layout.reset_pwd_screen);
    Intent intent = getIntent();
    if (intent.hasExtra("Reset_Pwd_Phone")) {
      phone = intent.getStringExtra("Reset_Pwd_Phone");
    }
    phoneText = findViewById(R.id.text_phone_pwd);
    
    validateCodeButton = findViewById(R.id.btn_validate_code);
    
    validateCodeInput = findViewById(R.id.edit_validate_code);
    
    passwordInput = findViewById(R.id.edit_password);
    
    cannotReceiveSmsText = findViewById(R.id.connot_receive_smscode);
    
    submitButton = findViewById(R.id.btn_pwd_submit);
    
    showPwdSwitch = findViewById(R.id.item_slideswitch);
    if (phone != null) {
      phoneText.setText(phone);
    }
    validateCodeButton.setOnClickListener(new SendCodeClickListener(this));
    submitButton.setOnClickListener(new SubmitClickListener(this));
    // After the transformation is swapped, the cursor is put back at the end of the typed text.
    showPwdSwitch.setOntSlideSwitchListener(isOpen -> {
      if (isOpen) {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      Editable text = passwordInput.getText();
      Selection.setSelection(text, text.length());
    });
    cannotReceiveSmsText.setOnClickListener(new CannotReceiveSmsClickListener(this));
    // The switch starts closed, so the password begins masked.
    showPwdSwitch.setSwitchStatusOpen(false);
    EventTracker.track("922400110008");
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // continue a running countdown, otherwise request a new code
    int secondsLeft = (int)((preferences.getLong("lastBackTime", 0L) - System.currentTimeMillis()) / 1000L);
    if (secondsLeft > 0)
    {
      countDown = new ResendCountDownTimer(secondsLeft * 1000, 1000L, validateCodeButton, "", "获取验证码");
      countDown.start();
    }
    else
    {
      sendValidateCode();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // onResume starts a new countdown from the saved deadline
    if (countDown != null) {
      countDown.cancel();
      countDown = null;
    }
  }
  
  public void saveLastBackTime(long time)
  {
    // When preferences is null, no deadline is stored.
    if (preferences != null) {
      preferences.edit().putLong("lastBackTime", time).commit();
    }
  }
}
