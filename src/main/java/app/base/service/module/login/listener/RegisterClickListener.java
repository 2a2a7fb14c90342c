package app.base.service.module.login.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;

import app.framework.service.interconnect.register.api.SmsApi;
import app.util.AppUtils2;
import cmd.callback.CmdCallback;
import wind.deposit.bussiness.interconnect.login.activity.NextRegisterActivity;
import wind.deposit.bussiness.interconnect.login.activity.RegisterActivity;

/**
 * "Register" on the phone step: with a well-formed number and the agreement accepted, asks the
 * server whether the number is registered; a registered number gets the alert, a free one goes on
 * to the registration form, which reads it from the "phone" preference.
 */
public class RegisterClickListener implements View.OnClickListener {
    public final NextRegisterActivity activity;

    public RegisterClickListener(NextRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String phone = activity.phoneEdit.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone)) {
            AppUtils2.showToast("请输入正确格式的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        if (!activity.agreeCheckBox.isChecked()) {
            AppUtils2.showToast("请先阅读并同意服务协议", Toast.LENGTH_SHORT);
            return;
        }
        activity.phone = phone;
        activity.openProgressBar();
        SmsApi.Sender.checkPhone(phone, new CmdCallback<Integer>() {
            @Override
            public void onResult(String code, String message, int nextStep, Integer status) {
                activity.closeProgressBar();
                if (!"E0000".equals(code) || status == null) {
                    AppUtils2.showToast(TextUtils.isEmpty(message) ? "请求失败，请稍后重试" : message, Toast.LENGTH_SHORT);
                } else if (status == 2) {
                    NextRegisterActivity.showPhoneRegisteredAlert(activity, status);
                } else {
                    activity.preferences.edit().putString("phone", phone).commit();
                    activity.startActivity(new Intent(activity, RegisterActivity.class));
                }
            }
        });
    }
}
