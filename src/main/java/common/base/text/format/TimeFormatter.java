package common.base.text.format;

/**
 * Pads clock fields for display, e.g. minute "5" to "05".
 */
public class TimeFormatter {

    /** Left-pads text with '0' to at least the given length. */
    public static String padZero(String text, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }
}
