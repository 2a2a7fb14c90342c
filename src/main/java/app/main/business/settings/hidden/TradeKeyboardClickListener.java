package app.main.business.settings.hidden;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import app.password.TradePasswordInputFragment;
import wind.deposit.common.manager.TradePwdKeyboardManager;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Trade keyboard row: shows the trade-password keyboard and toasts what it outputs.
 */
public class TradeKeyboardClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public TradeKeyboardClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TradePwdKeyboardManager.showKeyboard(0, activity, new TradePasswordInputFragment.PasswordInputListener() {
            @Override
            public void onPasswordOutput(String pwd) {
                ToastUtils.showShort("output: " + pwd);
                TradePwdKeyboardManager.keyboard.dismiss();
            }

            @Override
            public void onInputChanged(String pwd) {
            }
        });
    }
}
