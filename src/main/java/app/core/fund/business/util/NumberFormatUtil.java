package app.core.fund.business.util;

import java.util.Locale;

/**
 * Fund numbers as shown: amounts with 2 decimals, net values with 4.
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String formatNetValue(double netValue) {
        return String.format(Locale.US, "%.4f", netValue);
    }
}
