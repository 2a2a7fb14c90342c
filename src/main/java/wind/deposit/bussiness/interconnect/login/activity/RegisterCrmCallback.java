/*
 * Receives the registration result for RegisterActivity. On E0000 it records an event and then
 * either finishes the page at once or, when the response carries a nonzero delay, posts
 * RegisterCrmDelayRunnable through the activity with that delay. Any other code closes the
 * progress bar first and resolves the message, using a default one when the server message is
 * empty.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.text.TextUtils;
import android.widget.Toast;

import analytics.EventTracker;
import app.framework.service.interconnect.register.action.RegisterCrmDelayRunnable;
import app.framework.service.interconnect.register.action.RegisterCrmRetryRunnable;

import app.util.AppUtils2;

import cmd.callback.CmdCallback;

import wind.deposit.bussiness.interconnect.login.net.model.RegisterCrm;

/**
 * 注册账户请求的回调.<br>
 * 注册失败时根据返回码进行不同的处理:<br>
 * <ol>
 *     <li>如果返回值是"E10000009": 交给单独的任务处理</li>
 *     <li>如果是其他的错误: 前台提示相关的错误信息</li>
 * </ol>
 */
public class RegisterCrmCallback implements CmdCallback<RegisterCrm> {
    public final RegisterActivity activity;

    public RegisterCrmCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code,
                 String message, int httpCode, RegisterCrm data) {
        if ("E0000".equals(code)) {
            // 记录注册log
            EventTracker.track("922400080006");
            // Only a delay of exactly zero finishes immediately; in the delayed branch the
            // progress bar is not closed.
            if(data.getDelay() != 0){
                activity.postDelayed(new RegisterCrmDelayRunnable(this), data.getDelay());
            }else{
                activity.closeProgressBar();
                RegisterActivity.onRegisterSuccess(activity);
            }
        } else {
            activity.closeProgressBar();
            String errorMsg = TextUtils.isEmpty(message) ? "账号注册失败" : message;
            if("E10000009".equals(code)){
                // The retry runnable receives this callback and the resolved message, and it is
                // posted rather than run inline.
                activity.post(new RegisterCrmRetryRunnable(this, errorMsg));
            }
            else{
                AppUtils2.showToast(errorMsg, Toast.LENGTH_SHORT);
            }
        }
    }

}
