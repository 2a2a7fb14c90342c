package common.util.layout.helper;

/** Sizes for rows of keys, and label building, as the keyboards lay them out. */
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
}
