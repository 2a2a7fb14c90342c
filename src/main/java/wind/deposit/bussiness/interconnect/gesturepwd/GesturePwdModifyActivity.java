/*
 * Changes the gesture pattern in two phases. First, the drawn pattern is checked against the
 * stored one, which restoreOncePwd loads into the lock view. Once it is confirmed, isSettingNew
 * turns true and the lock view is reset, so the next pattern is drawn twice and saved for the
 * current account before the screen closes. isSettingNew also decides which prompts and error
 * texts the listener shows.
 */
package wind.deposit.bussiness.interconnect.gesturepwd;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.module.business.interconnect.gesture.ModifyForgetClickListener;

import app.util.AppUtils2;

import wind.deposit.R;
import wind.deposit.bussiness.assets.view.LockRemindView;
import wind.deposit.bussiness.assets.view.SimpleLockView;

public class GesturePwdModifyActivity
  extends BaseGesturePwdActivity
{
  /**
   * False while the old pattern is being checked; set to true after it is accepted, and nothing
   * here sets it back.
   */
  public boolean isSettingNew;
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
      if (isSettingNew) {
        remindText.setText(getResources().getString(R.string.lock_setting_not_match));
      } else {
        remindText.setText(getResources().getString(R.string.lock_modify_error));
      }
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
      if (isSettingNew) {
        remindText.setText(getResources().getString(R.string.lock_setting));
      } else {
        remindText.setText(getResources().getString(R.string.lock_modify_old_pwd));
      }
      remindView.setPattern(pwd);
    }
    
    @Override
    public void onPasswordConfirmed(String pwd)
    {
      // first confirmation checks the old pattern, the second one saves the new pattern
      if (!isSettingNew)
      {
        // Resetting the lock view and clearing the reminder grid make the next drawing start the
        // new pattern.
        isSettingNew = true;
        lockView.reset();
        remindView.clearSelection();
        remindText.setText(getResources().getString(R.string.lock_setting));
        remindText.setTextColor(getResources().getColor(R.color.ui_color_6666666));
      }
      else
      {
        AppUtils2.showToast("手势密码修改成功", Toast.LENGTH_SHORT);
        // The second confirmation replaces the stored pattern for the current account and closes
        // the screen.
        AppHelper.savePwdGestureLock(GesturePwdModifyActivity.this, pwd, AppHelper.getCurrentAccountId());
        finish();
      }
    }
  };
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_gesture_pwd_modify);
    shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake);
    lockView = ((SimpleLockView)findViewById(R.id.simple_lock));
    remindView = ((LockRemindView)findViewById(R.id.lock_remind));
    remindText = ((TextView)findViewById(R.id.lock_remind_text));
    bottomRemindText = ((TextView)findViewById(R.id.lock_bottom_remind_text));
    // minLength is 4, so shorter patterns trigger onTooShort.
    lockView.setConfig(0, colorWarn, colorError, minLength);
    lockView.setLockTouchListener(lockListener);
    bottomRemindText.setOnClickListener(new ModifyForgetClickListener(this));
    addBackButton();
    navigationBar.setTitle(getResources().getString(R.string.lock_modify_gesture));
    restoreOncePwd();
  }
  
  @Override
  public void onSkyLoginResp(int result)
  {
    super.onSkyLoginResp(result);
  }
}
