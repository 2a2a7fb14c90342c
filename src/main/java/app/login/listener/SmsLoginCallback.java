/*
 * Handles the login result for the SMS login screen. On success it fills a new UserInfo on the
 * activity from the auth data, logs, and calls onLoginDataReady. On failure it posts a message to
 * the activity instead.
 */
package app.login.listener;

import android.os.Message;
import android.text.TextUtils;

import base.BaseActivity;

import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.api.data.AuthData;

import app.login.LoginCallback;

import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;

public class SmsLoginCallback implements LoginCallback {
    public final SmsLoginActivity activity;

    public SmsLoginCallback(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AuthData auth) {
        // A new object replaces any earlier user info. It is marked non-anonymous and gets its
        // login name, phone and last login time from auth.
        activity.userInfo = new UserInfo();
        activity.userInfo.setLoginName(auth.loginName);
        activity.userInfo.setUserPhone(auth.UserPhone);
        activity.userInfo.setLastLoginTime(auth.time);
        activity.userInfo.setAnonymousUser(false);
        activity.userInfo = activity.userInfo;
        WLog2.log(activity, WLog2.LogLevel.M_INFO, "smsLogin", "onSmsLoginSuccess.");
        activity.onLoginDataReady();
    }

    @Override
    public void onError(int errorCode) {
        BaseActivity owner = activity;
        // The failure goes out as a message with what set to 100 and a fixed failure text, through
        // the activity's sendMessage.
        Message message = new Message();
        message.what = 100;
        message.obj = TextUtils.isEmpty("") ? "验证码登录失败" : "";
        owner.sendMessage(message);
    }
}
