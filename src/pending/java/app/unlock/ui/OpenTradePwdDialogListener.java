package app.unlock.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.Objects;

import app.account.verifypwd.TradePwdVerifyDialog;
import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public final class OpenTradePwdDialogListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public OpenTradePwdDialogListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    /**
     * If the account is missing, unverified or has no trade password set, the click does nothing.
     */
    @Override public final void onClick(View view) {
        TradePwdUnlockActivity activity = this.activity;
        Objects.requireNonNull(activity);
        Objects.requireNonNull(SessionManager.getInstance());
        // account is dereferenced directly, so it must be set before this click.
        UserAccountInfo userAccount = SessionManager.getInstance().getUserInfo().getUserAccount();
        // 已实名且已设置交易密码时才弹出交易密码验证框
        if (userAccount != null && !TextUtils.isEmpty(userAccount.getCertificateNoMask())
                && userAccount.getTradePWStatus() == 1) {
            TradePwdVerifyDialog tradePwdVerifyDialog = new TradePwdVerifyDialog();
            // A successful verification continues to gesture setup through TradePwdSetListener.
            tradePwdVerifyDialog.callback = new TradePwdSetListener(activity);
            tradePwdVerifyDialog.show(activity.getFragmentManager(), "tradePwd");
        }
    }
}
