package common.util.layout.helper;

/** Sizes for rows of keys, and label and file-name building, as the keyboards and photo screens use them. */
public final class LayoutUtil {

    /**
     * What is left of total for each of parts after count gaps of gap: (total - gap * count) /
     * parts. For example ten keys with nine 6 px gaps in 1080 px are (1080 - 54) / 10 = 102 px wide.
     */
    public static int splitSpace(int gap, int count, int total, int parts) {
        return (total - gap * count) / parts;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** Appends each part to builder and returns the whole text. */
    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** The current time in format. */
    public static String formatDate(java.text.SimpleDateFormat format) {
        return format.format(new java.util.Date());
    }
}
