/*
 * Confirm action of a dialog on the gesture-password modify screen. It turns off auto login for
 * the stored user and clears the login state. It then closes the screen and reopens IndexActivity
 * with a re-login extra.
 */
package app.unlock.ui;

import android.content.Intent;

import java.util.Objects;

import com.selmetix.sky.loginhelper.SkyLoginHelper;
import app.view.listener.BaseConfirmDialog;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdModifyActivity;
import wind.deposit.db.DepositDB;
import wind.deposit.home.IndexActivity;

public class GesturePwdModifyConfirm extends BaseConfirmDialog.ConfirmListener {

    public final GesturePwdModifyActivity activity;

    public GesturePwdModifyConfirm(GesturePwdModifyActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onConfirm() {
        GesturePwdModifyActivity gesturePwdModifyActivity = this.activity;
        int i = GesturePwdModifyActivity.defaultValue;
        // A null activity throws NullPointerException here, before any login data is touched.
        Objects.requireNonNull(gesturePwdModifyActivity);

        // 关闭自动登录，需重新登录
        UserInfo loginUser = DepositDB.getInstance().getLoginUser();
        // With no stored user the database is left unchanged, but the login state is still cleared
        // below.
        if (loginUser != null) {
            loginUser.setAutoLogin(false);
            DepositDB.getInstance().saveLoginUser(loginUser);
        }
        SkyLoginHelper.INSTANCE.clearLoginState();
        gesturePwdModifyActivity.finish();

        Intent intent = new Intent(gesturePwdModifyActivity, IndexActivity.class);
        intent.putExtra("key_gesture_pwd_re_login", true);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing IndexActivity in the task and finishes any
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gesturePwdModifyActivity.startActivity(intent);
        return true;
    }
}
