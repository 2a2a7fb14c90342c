package wind.deposit.bussiness.interconnect.about;

import android.app.AlertDialog;
import android.view.View;

import app.login.manager.LoginManager;
import wind.deposit.R;

/**
 * Logout entry: after the confirmation the login state and the stored user are cleared and the
 * entry is hidden, as for an anonymous user.
 */
public class LoginOutListener implements View.OnClickListener {
    public final RecommendActivity activity;

    public LoginOutListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog.Builder(activity).setMessage("确定退出当前账户？")
                .setNegativeButton(R.string.cp_cancel, null)
                .setPositiveButton(R.string.cp_ok, (dialog, which) -> {
                    LoginManager.getInstance().clearLoginState();
                    v.setVisibility(View.INVISIBLE);
                }).show();
    }
}
