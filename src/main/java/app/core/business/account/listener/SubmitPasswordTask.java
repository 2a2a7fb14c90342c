package app.core.business.account.listener;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import cmd.callback.CmdCallback;
import wind.deposit.bussiness.interconnect.account.service.AccountService;
import wind.deposit.bussiness.interconnect.gesturepwd.TradePwdUnlockActivity;

/**
 * Checks the typed trade password with the server and hands the answer to the older unlock screen
 * as message 1001: a JSON object with resultCode and message.
 */
public class SubmitPasswordTask implements Runnable {
    public final TradePwdUnlockActivity activity;
    public final String password;

    public SubmitPasswordTask(TradePwdUnlockActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void run() {
        AccountService.verifyTradePassword(password, new CmdCallback<String>() {
            @Override
            public void onResult(String interfaceCode, String message, int nextStep, String data) {
                JSONObject response = new JSONObject();
                response.put("resultCode", interfaceCode);
                response.put("message", message);
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = response;
                activity.sendMessage(msg);
            }
        });
    }
}
