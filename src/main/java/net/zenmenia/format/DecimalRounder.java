package net.zenmenia.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds numbers half up to a number of decimal places, as the views show them: the text forms
 * keep exactly that many places (2.5 with 2 places is "2.50"). A value that is not finite (NaN,
 * infinity) is shown as Double.toString gives it.
 */
public class DecimalRounder {

    public static String round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(Math.max(places, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static float roundToFloat(double value, int places) {
        return Float.parseFloat(round(value, places));
    }

    public static String format(double value, int places) {
        return round(value, places);
    }

    public static String formatFixed(double value, int places) {
        return round(value, places);
    }

    public static String formatDecimal(double value, int places) {
        return round(value, places);
    }

    public static String formatDouble(double value, int places) {
        return round(value, places);
    }

    public static String formatFloat(float value, int places) {
        return round(Double.parseDouble(Float.toString(value)), places);
    }

    public static String formatRatio(double value, int places) {
        return round(value, places);
    }

    public static String formatValue(double value, int places) {
        return round(value, places);
    }
}
