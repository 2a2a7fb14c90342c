/*
 * Base for the login screens. It turns message 1000 carrying a ThirdPartLogin into the userInfo to
 * log in with, then hands over to the subclass through onLoginDataReady. When Sky reports a login,
 * onSkyLoginResp asks the server for the user's common setting of type 4 and setting type 5, and
 * SettingsCallback gets the reply. loginAccount passes a user to the shared LoginManager, whose
 * LoginActionCallback points back at this activity. Subclasses supply onLoginDataReady and
 * onLoggedIn, and may replace finishToMainUI.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.Toast;

import base.MainUIActivity;

import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.AuthData;

import java.util.HashMap;

import wind.deposit.BaseFundActivity;
import wind.deposit.bussiness.interconnect.login.net.model.ThirdPartLogin;
import wind.deposit.bussiness.interconnect.login.net.model.UserSettings;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;

import app.login.listener.LoginActionCallback;
import app.login.listener.SettingsCallback;
import app.login.manager.LoginManager;
import app.login.ui.LoginArgs;
import app.ui.autocomplete.LoginAutoCompleteAdapter;
import app.common.util.AppHelper;
import cmd.model.CmdRequest;
import cmd.http.CmdHttpClient;
import cmd.http.CmdRequestHandler;
import app.util.AppUtils2;
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper;

public abstract class BaseLoginActivity extends BaseFundActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * The user being logged in: handleMessage 1000 takes it from the local database or builds it,
     * and subclasses read it once onLoginDataReady runs.
     */
    public UserInfo userInfo;
    /**
     * The name from the last ThirdPartLogin message, kept even when a later check stops the login.
     */
    public String loginName;
    //账号联想
    public LoginAutoCompleteAdapter loginAdapter;
    /** The ShareSDK name of the third-party platform of the login under way (Wechat.NAME); null for an account login. */
    public String platformName;
    /** The account a third-party sign-in handed back, sent again when Sky asks for a retry. */
    public ThirdPartLogin thirdPartLogin;

    /** Leaves the login without logging in. */
    public void exitLogin() {
        finish();
    }

    /** Logs in with WeChat on the login module's WeChat page (type 20). */
    public void startWechatLogin() {
        platformName = Wechat.NAME;
        LoginArgs loginArgs = new LoginArgs();
        loginArgs.setFragmentType(20);
        LoginManagerHelper.getInstance().launchLogin(this, loginArgs);
    }

    /**
     * After a Sky login: reads the account data of user under tag, then onLoggedIn runs; without
     * login data from Sky, onGetAccountFailed.
     */
    public void loginAccount(UserInfo user, String tag) {
        // Without Sky auth data there is no login to read an account for, so only the failure hook
        // runs and LoginManager is left as it was.
        if (SkyProcessor.SingletonHolder.instance.getAuthData() == null) {
            onGetAccountFailed();
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        // The user must be on the shared LoginManager before initUserData runs for the given tag.
        loginManager.userInfo = user;
        loginManager.initUserData(tag, new LoginActionCallback(this));
    }

    /** The account could not be read after the login; screens that wait for it override this. */
    public void onGetAccountFailed() {
    }

    @Deprecated
    public void finishToMainUI() {
        // Sets MainUIActivity's static start flag to 1 before closing; PreOpenAccountActivity
        // overrides this to open the index screen itself.
        MainUIActivity.APP_START_FLAG = 1;
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // Message 1000 carries a ThirdPartLogin; a null payload ends handling without a toast.
            case 1000:
                ThirdPartLogin thirdPartLogin = (ThirdPartLogin) msg.obj;
                if (thirdPartLogin == null) {
                    return;
                }
                loginName = thirdPartLogin.getLoginName();
                String passWord = thirdPartLogin.getPassWord();
                // Checks go in order (empty name, empty password, no network), and each failure
                // shows its own message and stops here.
                if (TextUtils.isEmpty(loginName)) {
                    AppUtils2.showToast("登录账号不能是空！", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(passWord)) {
                    AppUtils2.showToast("登录密码不能是空！", Toast.LENGTH_SHORT);
                } else if (!AppUtils2.isNetworkConnected()) {
                    ToastUtils.showShort("网络已断开，请稍候重试");
                } else if (!AppHelper.isNetworkConnecting(true)) {
                    // A stored user that has a trade account is reused and only gets the new
                    // password; a missing user, or one without a trade account, is replaced by a
                    // new non-anonymous user that keeps its password.
                    userInfo = DepositDB.getInstance().getLoginUserByName(loginName);
                    if (userInfo == null || userInfo.getTradeAccount() == null) {
                        userInfo = new UserInfo();
                        userInfo.setLoginName(loginName);
                        userInfo.setPassword(passWord);
                        userInfo.setIsSavePassword(true);
                        userInfo.setAnonymousUser(false);
                    } else {
                        userInfo.setPassword(passWord);
                    }
                    onLoginDataReady();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes sure the shared LoginManager exists before any login step on this screen uses it.
        LoginManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSkyLoginResp(int respCode) {
        super.onSkyLoginResp(respCode);

        // Only a login with Sky auth data leads to the settings query, which names the user by its
        // UserID.
        AuthData authData = SkyProcessor.SingletonHolder.instance.getAuthData();
        if (authData == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", authData.UserID);
        params.put("type", 4);
        params.put("settingType", 5);
        CmdRequest cmdRequest = new CmdRequest("AD_REQ_AD_QUERY_USER_COMMON_SETTING_BY_TYPE", params);
        // The reply is parsed as UserSettings and given to SettingsCallback.INSTANCE; this method
        // does not wait for it.
        CmdHttpClient.InstanceHolder.instance.send(cmdRequest, new CmdRequestHandler<>(SettingsCallback.INSTANCE, UserSettings.class));
    }


    /**
     * 设置登录数据
     */
    public abstract void onLoginDataReady();

    /**
     * Called once the account data is in place; the subclass decides how the screen closes.
     */
    public abstract void onLoggedIn();

    //设置下划线消失
    public class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint tp) {
            // Keeps the span in the text but stops UnderlineSpan from drawing the line.
            tp.setUnderlineText(false);
        }
    }
}
