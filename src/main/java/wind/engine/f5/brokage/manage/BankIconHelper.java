package wind.engine.f5.brokage.manage;

import android.text.TextUtils;

import wind.deposit.R;

/** The icon beside a product's managing company: one plain mark for any company, none without one. */
public class BankIconHelper {
    public static int getIconResource(String company) {
        return TextUtils.isEmpty(company) ? 0 : R.drawable.brokage_company_icon;
    }
}
