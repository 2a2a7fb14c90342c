/*
 * Base for trade detail screens: shows toasts long and drops any message that is empty or is the
 * text null in any letter case.
 */
package wind.deposit.bussiness.assets.assets.activity;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.AppUtils2;

import wind.deposit.BaseFundActivity;

public class BaseTradeDetailsActivity extends BaseFundActivity {
    @Override
    public void showToast(String message) {
        if (TextUtils.isEmpty(message) || "null".equalsIgnoreCase(message)) {
            return;
        }
        AppUtils2.showToast(message, Toast.LENGTH_LONG);
    }

}
