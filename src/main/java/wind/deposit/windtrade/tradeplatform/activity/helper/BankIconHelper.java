package wind.deposit.windtrade.tradeplatform.activity.helper;

import wind.deposit.R;

/** The icon shown beside a bank's name on the trade screens; every bank shares one placeholder icon. */
public class BankIconHelper {
    private static final BankIconHelper INSTANCE = new BankIconHelper();

    public static BankIconHelper getInstance() {
        return INSTANCE;
    }

    public static int getBankIcon(String bankName) {
        return R.drawable.bank_icon_default;
    }

    public int getIconRes(String bankName) {
        return getBankIcon(bankName);
    }
}
