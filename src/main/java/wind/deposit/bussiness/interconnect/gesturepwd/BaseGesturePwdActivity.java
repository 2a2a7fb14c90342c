/*
 * Holds the state shared by the gesture-lock screens: the lock and reminder views, the warning and
 * error colors, and a minimum pattern length of 4, which subclasses wire up in onCreate.
 * restoreOncePwd loads the current account's stored pattern into the lock view. forgetGesturePwd
 * and forceLogout need a network connection; they clear the gesture lock and the login user, turn
 * off auto-login and post RelogRedirectTask.
 */
package wind.deposit.bussiness.interconnect.gesturepwd;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.login.manager.LoginManager;
import app.unlock.ui.RelogRedirectTask;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.view.LockRemindView;
import wind.deposit.bussiness.assets.view.SimpleLockView;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;

public class BaseGesturePwdActivity
  extends BaseFundActivity
{
  public SimpleLockView lockView;
  public LockRemindView remindView;
  public TextView remindText;
  public TextView bottomRemindText;
  public int colorWarn = Color.parseColor("#ff9b19");
  public int colorError = Color.parseColor("#fd3816");
  public int minLength = 4;
  /**
   * Stays null until a subclass loads it in onCreate; the listeners play it on errors.
   */
  public Animation shakeAnimation = null;
  /**
   * Holds the account id whose gesture lock forceLogout clears.
   */
  public String sessionPwd;
  
  public void restoreOncePwd()
  {
    String gesturePwd = AppHelper.getPwdGestureLock(this, AppHelper.getCurrentAccountId());
    // If no pattern is stored, the lock view is left unchanged.
    if (!TextUtils.isEmpty(gesturePwd)) {
      lockView.setOnceTimePwd(gesturePwd);
    }
  }
  
  public void addBackButton()
  {
    View view = LayoutInflater.from(this).inflate(R.layout.gesture_pwd_back_view, null);
    navigationBar.setLeftView(view, 0, 0);
  }
  
  public void forgetGesturePwd()
  {
    forceLogout();
  }
  
  public void forceLogout()
  {
    // When offline, a toast is shown and nothing is cleared.
    if (!AppUtils2.isNetworkConnected())
    {
      AppUtils2.showToast("网络已断开，请稍候重试", Toast.LENGTH_SHORT);
      return;
    }
    // A true result here also ends the logout before any state is changed.
    if (AppHelper.isNetworkConnecting(true)) {
      return;
    }
    sessionPwd = AppHelper.getCurrentAccountId();
    openProgressBar();
    // Clears the gesture lock and the login user and turns off auto-login before the logout task is posted.
    AppHelper.clearGesturePwd(this, sessionPwd);
    LoginManager.getInstance().clearLoginUser();
    UserInfo loginUser = DepositDB.getInstance().getLoginUser();
    if (loginUser != null)
    {
      loginUser.setAutoLogin(false);
      DepositDB.getInstance().saveLoginUser(loginUser);
    }
    post(new RelogRedirectTask(this));
  }
}
