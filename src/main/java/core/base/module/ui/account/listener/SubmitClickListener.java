package core.base.module.ui.account.listener;

import android.text.TextUtils;
import android.view.View;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;

import com.selmetix.sky.api.BaseHandle;

import app.session2.SessionManager;
import app.util.AppUtils2;
import wind.deposit.bussiness.interconnect.account.activity.ModifyLoginPwdActivity;
import wind.deposit.bussiness.interconnect.login.manage.impl.UserBo;
import wind.deposit.bussiness.interconnect.login.manage.interf.IUserBo;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.model.ResponseParam;

/**
 * Submits the change of the login password (1703/9066) for the logged-in user: the original password
 * and a new one of 4 to 20 characters. retValue 0 closes the screen; otherwise the server's message
 * shows.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final ModifyLoginPwdActivity activity;

    public SubmitClickListener(ModifyLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldPwd = activity.oldPwdInput.getText().toString();
        String newPwd = activity.newPwdInput.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            AppUtils2.showToast("请输入原密码", 0);
            return;
        }
        if (newPwd.length() < 4 || newPwd.length() > 20) {
            AppUtils2.showToast("请输入4-20位长的新密码！", 0);
            return;
        }
        UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user == null) {
            AppUtils2.showToast("请先登录", 0);
            return;
        }
        activity.openProgressBar();
        InterfaceFactory.getInterface(IUserBo.class, UserBo.class, null).modifyPassword(user.getLoginName(), oldPwd,
                newPwd, newPwd, new BaseRequestObjectListener<ResponseParam>() {
                    @Override
                    public void render(final ResponseParam data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.closeProgressBar();
                                if (data != null && data.getRetValue() == 0) {
                                    AppUtils2.showToast("登录密码修改成功", 0);
                                    activity.finish();
                                } else {
                                    String message = data == null ? null : data.getOutMsg();
                                    AppUtils2.showToast(TextUtils.isEmpty(message) ? "修改登录密码失败" : message, 0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
                        activity.closeProgressBar();
                        AppUtils2.showToast("网络异常，请稍后重试", 0);
                    }
                });
    }
}
