/*
 * Base LinearLayout for income views that supplies a shared error toast.
 */
package wind.deposit.bussiness.assets.assets.activity;

import app.util.AppUtils2;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;


import app.core.business.assets.page.data.TradeDataCallback;

public class BaseIncomeView extends LinearLayout implements TradeDataCallback {
    public BaseIncomeView(Context context) {
        super(context);
    }

    public void toastError(String msg) {
        // Unlike the activity version, equalsIgnoreCase also hides messages such as "NULL" or
        // "Null".
        if (!TextUtils.isEmpty(msg) && !"null".equalsIgnoreCase(msg)) {
            AppUtils2.showToast(msg, Toast.LENGTH_LONG);
        }
    }
}
