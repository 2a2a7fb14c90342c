package widget.page.assets.chart.number;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Money amounts as typed ("1,234.5", grouped, at most two decimals) and the characters of an amount
 * written out in Chinese capitals (壹仟贰佰叁拾肆元伍角).
 */
public final class ChineseNumber {

    /** Capital digits 0 to 9. */
    public static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /** Unit of each integer position counted from the ones digit (元) up to the trillions (万亿). */
    public static final String[] UNITS = {"元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万"};

    /** Units of the first two decimal places. */
    public static final String[] DECIMAL_UNITS = {"角", "分"};

    private static final String PATTERN = "#,##0.##";

    private ChineseNumber() {
    }

    /** Reads a typed amount, with or without group separators. */
    public static Number parse(String text) throws ParseException {
        return new DecimalFormat(PATTERN).parse(text);
    }

    /** Writes an amount grouped by thousands with at most two decimals, for example 1,234.5. */
    public static String format(double value) {
        return new DecimalFormat(PATTERN).format(value);
    }

    /** The digits of a string of decimal digits, for example "102" gives {1, 0, 2}. */
    public static int[] toDigits(String digits) {
        int[] result = new int[digits.length()];
        for (int i = 0; i < digits.length(); i++) {
            result[i] = digits.charAt(i) - '0';
        }
        return result;
    }
}
