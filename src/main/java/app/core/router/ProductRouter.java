package app.core.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.session2.SessionManager;

/**
 * Opens a fund's product page. The page is the activity {@link RouterInit#init()} registers;
 * before that, open does nothing.
 */
public class ProductRouter {
    private static final ProductRouter INSTANCE = new ProductRouter();

    public Class<? extends Activity> productPage;

    public static ProductRouter instance() {
        return INSTANCE;
    }

    /** Whether the signed-in user has a phone number, which buying needs. */
    public boolean isPhoneBound() {
        return SessionManager.getInstance().getUserInfo() != null
                && SessionManager.getInstance().getUserInfo().getUserAccount() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserAccount().getPhoneNoMask());
    }

    public void open(Activity activity, String windCode, String fundName) {
        if (productPage == null) {
            return;
        }
        Intent intent = new Intent(activity, productPage);
        intent.putExtra("key_wind_code", windCode);
        intent.putExtra("key_fund_name", fundName);
        activity.startActivity(intent);
    }
}
