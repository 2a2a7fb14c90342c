package base.utils.text.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Numbers as chart labels: rounded half up to a number of decimals.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /** Rounds half up to the given decimals, for example 1.005 with 2 gives 1.01. */
    public static String formatDecimal(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** Always shows the given decimals, for example 3.5 with 2 gives 3.50 and with 0 gives 4. */
    public static String formatFixed(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
