/*
 * Runs an automatic login with no navigation bar. It builds a LoginPresenter that reports back to
 * this activity, then asks it to load login info. Login callbacks post Message codes to
 * handleMessage: 1230 retries the login, 4099 shows any error text and closes with failure, and
 * 4100 either closes or opens SMS login, depending on the text. Every way out writes a LOGIN flag
 * and a JSON callback map into the result intent through setLoginResult.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import app.common.util.AppHelper;
import app.login.manager.LoginManager;
import app.base.service.module.login.presenter.LoginPresenter;
import app.session2.SessionManager;
import wind.deposit.session.UserSession;
import com.selmetix.log.log2.WLog2;

import h.m.s.util.CommonUtil2;

import wind.deposit.bussiness.interconnect.login.net.model.ThirdPartLogin;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;

/**
 * 自动登录页面
 * 
 * 
 */
public class CheckLoginActivity extends BaseLoginActivity implements LoginPresenter.ILoginView {
	public LoginPresenter presenter = null;
	
	public UserInfo loginUser;
	
    public int mReLoginCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        showProgressMum(false);

		navigationBar.setVisibility(View.GONE);
		presenter = new LoginPresenter();
		// loginView must be set before loadInfo so that the presenter's callbacks reach this
		// activity.
		presenter.loginView = this;
		presenter.loadInfo(this);
		
		AppHelper.INSTANCE.trackUserAction("922400080010");
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Posted by onSkyLoginResp while it is still inside its retry budget.
		case 1230:  // 重新登录
			onLoginDataReady();
			break;
        case 4099:      // 登陆失败, toast提示信息.
            // onGetAccountFailed sends 4099 with no obj, so that path closes without a toast.
            if (null != msg.obj) {
                Toast.makeText(CheckLoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            hideProgressMum();
            setLoginResult(false);
            finish();
            break;
        case 4100: //进入短信登录流程
            gotoSmsLogin(msg);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 根据返回文本, 结束页面或跳转短信登录
	 */
	private void gotoSmsLogin(Message msg) {
        hideProgressMum();
        // Only a String obj is acted on; any other obj only hides the progress view and leaves the
        // page open.
        if (msg.obj instanceof String) {
            Intent finishIntent = new Intent(this, SmsLoginActivity.class);
            String msgStr = (String) msg.obj;
            // Cancel or close texts end the flow as a failed login instead of opening SMS login.
            if ("用户取消登录".equals(msgStr) || "用户关闭界面".equals(msgStr)) {
				setLoginResult(false);
				finish();
				return;
			} else if ("第三方登录方式".equals(msgStr) || "其他方式登录".equals(msgStr) || "其他登录方式".equals(msgStr)) {
				// For the "other login method" texts, SMS login is opened with FLAG_PHONE_AUTO set
				// to true.
				finishIntent.putExtra("FLAG_PHONE_AUTO", true);
				AppHelper.INSTANCE.trackUserAction("922400080012");
			}
            startActivity(finishIntent);
            finish();
        }
	}

	@Override
	public void onBack() {
		super.onBack();
		setLoginResult(false);
	}

	@Override
	public void onSkyLoginResp(int code) {
		WLog2.log(this, WLog2.LogLevel.M_INFO, CheckLoginActivity.class.getSimpleName(),
				" onSkyLoginResp = " + code + " # mReLoginCount = " + mReLoginCount);
		// A nonzero code is retried up to 18 times, 3 s apart, for about 54 s in all. The count
		// goes from 0 to 18, and the 19th failure sends the 4099 error message.
		if (code != 0) {
			/**  天云通道链接失败,准备重新链接. */
			if (mReLoginCount < 18) {
				mReLoginCount++;
				sendEmptyMessageDelayed(1230, 3 * 1000);
			} else {
				String errorText = LoginManager.getInstance().getErrorMessage(code);
				Message msg = new Message();
				msg.what = 4099;
				msg.obj = errorText;
				sendMessage(msg);
				// The counter and the loggingIn flag are reset so that a later login starts a
				// fresh retry cycle.
				mReLoginCount = 0;
				LoginManager.getInstance().loggingIn = false;
			}
			return;
		}
        // The stored login user is read before loginAccount runs, so onLoggedIn can compare its
        // account ID with the session account.
        loginUser = DepositDB.getInstance().getLoginUser();
        loginAccount(userInfo, CheckLoginActivity.class.getName());
	}

    @Override
    public void onGetAccountFailed() {
        com.selmetix.log.log1.LogHelper.d("CheckLoginActivity", "onGetAccountFailed end");
        Message msg = new Message();
        msg.what = 4099;
        sendMessage(msg);
    }

	@Override
	public void onLoginDataReady() {
        userInfo.setAutoLogin(true);
		LoginManager.getInstance().login(userInfo);
	}

	@Override
	public void onLoginSuccess(ThirdPartLogin obj) {
		Message msg = Message.obtain();
		msg.what = 1000;
		msg.obj = obj;
		sendMessage(msg);
	}

	@Override
	public void onLoginFailed(String message) {
		Message msg = Message.obtain();
		msg.what = 4100;
		msg.obj = message;
		sendMessage(msg);
	}

    @Override
    public void onLoggedIn() {
        // The callback is ignored unless the session already reports a logged-in user.
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }

        final UserInfo account = UserSession.getInstance().getUserInfo();
        // The progress view, the session flag and the finish are run through post rather than
        // inline.
        post(new Runnable() {
			@Override
			public void run() {
                hideProgressMum();
                SessionManager.getInstance().loginFinished = true;
				if (null != loginUser && account.getAccountID() != loginUser.getAccountID()) {
					String.valueOf(loginUser.getAccountID());
				}
                setLoginResult(true);
                CheckLoginActivity.this.finishToMainUI();
			}
		});
    }

	/**
	 * Writes the result into the launching intent. Both branches put the same callback entries, so
	 * only the LOGIN extra tells success from failure.
	 */
	public void setLoginResult(boolean isLogin) {
		Intent intent = getIntent();
	    intent.putExtra("LOGIN", isLogin);
		Map<String, String> jsCallBackInfo = new HashMap<String, String>();
		if (isLogin) {
			jsCallBackInfo.put("success", "alert('ok');");
			jsCallBackInfo.put("close", "closeAction");
		} else {
			jsCallBackInfo.put("success","alert('ok');");
			jsCallBackInfo.put("close", "closeAction");
		}
		intent.putExtra("KEY_ONE_KEY_LOGIN_VALUE",
				CommonUtil2.toJsonString(jsCallBackInfo));
		// RESULT_OK is set even for a failed login, so callers must read the LOGIN extra.
		setResult(RESULT_OK, intent);
	}
}
