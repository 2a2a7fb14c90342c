package wind.deposit.bussiness.interconnect.account.activity;

import android.view.View;

/**
 * Logout button: asks first, then logs out.
 */
public class LoginOutClickListener implements View.OnClickListener {
    public final AccountHomeActivity activity;

    public LoginOutClickListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog("", "确定退出当前账户？", "确定", (dialog, which) -> activity.performLogout(),
                "取消", null, true);
    }
}
