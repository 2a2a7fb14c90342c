package app.core.router;

import android.app.Activity;
import android.content.Intent;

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
