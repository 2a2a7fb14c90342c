/*
 * Sets a gesture pattern for the first time: the user draws it twice, and on confirmation it is
 * saved for the current account, the gesture lock is turned on, the session is marked as
 * gesture-verified and RESULT_OK is returned. No stored pattern is loaded, so there is no
 * old-pattern check. Short or mismatched drawings show red shaking prompts.
 */
package wind.deposit.bussiness.interconnect.gesturepwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.common.util.AppHelper;
import app.module.business.interconnect.gesture.SettingForgetClickListener;
import wind.deposit.session.UserSession;

import wind.deposit.R;
import wind.deposit.bussiness.assets.view.LockRemindView;
import wind.deposit.bussiness.assets.view.SimpleLockView;

public class GesturePwdSettingActivity
  extends BaseGesturePwdActivity
{
  public SimpleLockView.LockListener lockListener = new SimpleLockView.LockListener()
  {
    @Override
    public void onTooShort()
    {
      remindText.setTextColor(colorError);
      remindText.setText(getResources().getString(R.string.lock_least_join));
      remindText.startAnimation(shakeAnimation);
    }
    
    @Override
    public void onPasswordMismatch()
    {
      remindText.setTextColor(colorError);
      remindText.setText(getResources().getString(R.string.lock_setting_not_match));
      remindText.startAnimation(shakeAnimation);
    }
    
    @Override
    public void onFirstPassword()
    {
      remindText.setText(getResources().getString(R.string.lock_setting_again));
      bottomRemindText.setTextColor(colorWarn);
      bottomRemindText.setText(getResources().getString(R.string.lock_setting_reset));
    }
    
    @Override
    public void onMove(String pwd)
    {
      remindView.selected(pwd);
    }
    
    @Override
    public void onDown(String pwd)
    {
      remindText.setTextColor(getResources().getColor(R.color.ui_color_6666666));
      remindText.setText(getResources().getString(R.string.lock_setting));
      remindView.setPattern(pwd);
    }
    
    @Override
    public void onPasswordConfirmed(String pwd)
    {
      AppHelper.savePwdGestureLock(GesturePwdSettingActivity.this, pwd, AppHelper.getCurrentAccountId());
      AppHelper.setGestureOpen(GesturePwdSettingActivity.this, true, AppHelper.getCurrentAccountId());
      
      // Marks the current session as already gesture-verified once the pattern is saved.
      UserSession.getInstance().gestureVerified = true;
      // -1 is RESULT_OK, which tells the calling screen that the lock is now set.
      setResult(-1);
      finish();
    }
  };
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_gesture_pwd_setting);
    shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake);
    lockView = ((SimpleLockView)findViewById(R.id.simple_lock));
    remindView = ((LockRemindView)findViewById(R.id.lock_remind));
    remindText = ((TextView)findViewById(R.id.lock_remind_text));
    bottomRemindText = ((TextView)findViewById(R.id.lock_bottom_remind_text));
    lockView.setConfig(0, colorWarn, colorError, minLength);
    lockView.setLockTouchListener(lockListener);
    bottomRemindText.setOnClickListener(new SettingForgetClickListener(this));
    // Inflates the same back view that addBackButton uses.
    View backView = LayoutInflater.from(this).inflate(R.layout.gesture_pwd_back_view, null);
    navigationBar.setLeftView(backView, 0, 0);
    navigationBar.setTitle(getResources().getString(R.string.lock_setting_title));
  }
}
