/*
 * Entry login screen offering SMS login or WeChat login, and it goes straight to the main UI once
 * a session is logged in. onSkyLoginResp handles the channel result: it may retry through message
 * 1230, re-sends the third-party login for WeChat on code 2, shows a toast for errors, and on
 * success tracks the platform and calls loginAccount. onLoggedIn marks the session finished and
 * returns LOGIN true before moving to the main UI.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.login.manager.LoginManager;
import app.session2.SessionManager;
import wind.deposit.session.UserSession;

import base.MainUIActivity;

import cn.sharesdk.wechat.friends.Wechat;

import app.util.AppUtils2;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;
import wind.deposit.jalrevio.bo.ThirdLoginClient;

public class PreLoginActivity extends BaseLoginActivity {
	public UserInfo loginUser;

	public int reLoginCount = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The app start flag is raised before super.onCreate runs.
		MainUIActivity.APP_START_FLAG++;
		super.onCreate(savedInstanceState);
		hideNavigationBar(true);
		setStatusBarColor(Color.WHITE, false);
		setContentView(R.layout.activity_prelogin);
		// A sessionOutTime extra shows a long session failure toast when the screen opens.
		boolean tag = getIntent().getBooleanExtra("sessionOutTime", false);
		if(tag){
			Toast.makeText(this, R.string.session_connect_faild, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1230: //重新登录
			onLoginDataReady();
			break;
		case 339:
			// Message 339 is sent 500 ms after SMS login opens, so this screen closes just after
			// the new one starts.
			defaultFinish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserSession.getInstance().isLoggedIn()) {
			finishToMainUI();
			return;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the WeChat ShareSDK client tied to this activity.
		ThirdLoginClient.getInstance(this).stopShareSDK(Wechat.NAME, this);
	}

	@Override
	public void onBack() {
		// Back leaves the whole login flow instead of only closing this screen.
		exitLogin();
	}

	public void toPhoneLogin(View view) {
		Intent intent = new Intent(this, SmsLoginActivity.class);
		intent.putExtra("FLAG_PreLogin", true);
		startActivity(intent);
		sendEmptyMessageDelayed(339, 500);
	}

	public void weixinLogin(View view) {
		startWechatLogin();
	}

	@Override
	public void onSkyLoginResp(int code) {
		// Progress views are closed for every response, whatever the code.
		post(new Runnable() {
			@Override
			public void run() {
				closeProgressBar();
                hideProgressMum();
			}
		});
		if (code == 2) {
			// Retries only while reLoginCount is from 1 to 17, 1 s apart; with the starting value
			// of -1 the WeChat or error path runs instead.
			if (reLoginCount > 0 && reLoginCount < 18) {
				/**
				 * 天云通道链接失败,准备重新登陆.
				 */
				reLoginCount++;
				sendEmptyMessageDelayed(1230, 1 * 1000);
				return;
			} else if (Wechat.NAME.equals(platformName)) {
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = thirdPartLogin;
				sendMessageDelayed(msg, 1000);
			}
		}
		if (code != 0) {
			String errorText = LoginManager.getInstance().getErrorMessage(code);
			AppUtils2.showToast(errorText, Toast.LENGTH_SHORT);
			return;
		} else {
			//登陆成功埋点
			if (Wechat.NAME.equals(platformName)) {
				AppHelper.INSTANCE.trackUserAction("922400080008");
			} else {
				AppHelper.INSTANCE.trackUserAction("922400080005");
			}
		}

        // The stored user is read before loginAccount, so onLoggedIn can compare account IDs.
        loginUser = DepositDB.getInstance().getLoginUser();
        loginAccount(userInfo, PreLoginActivity.class.getName());
	}

	@Override
	public void onLoginDataReady() {
        userInfo.setAutoLogin(true);
		LoginManager.getInstance().login(userInfo);
	}

	@Override
	public void onLoggedIn() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }

        final UserInfo account = UserSession.getInstance().getUserInfo();
        post(new Runnable() {
			@Override
			public void run() {
				closeProgressBar();
				SessionManager.getInstance().loginFinished = true;
				if (null != loginUser && account.getAccountID() != loginUser.getAccountID()) {
					String.valueOf(loginUser.getAccountID());
				}
				// Reports success to the caller through the launching intent with RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("LOGIN", true);
				setResult(RESULT_OK, intent);
				PreLoginActivity.this.finishToMainUI();
			}
		});

    }
}
