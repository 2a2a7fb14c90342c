package core.util;

/** Text of a report's formatted integer column (type 8). */
public class ValueFormatter {
    public static String format(int value) {
        return Integer.toString(value);
    }
}
