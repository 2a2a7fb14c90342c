package app.common.strings;

/**
 * Joins texts: into a new builder that the caller can go on appending to, or onto a given builder.
 */
public final class ExceptionReporter {
    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) builder.append(part);
        return builder;
    }

    public static String concat(Object... parts) {
        return newBuilder(parts).toString();
    }

    public static String appendToString(StringBuilder builder, Object... parts) {
        for (Object part : parts) builder.append(part);
        return builder.toString();
    }

    /** Whether a file stands at path (a downloaded attachment, for example). */
    public static boolean fileExists(String path) {
        return path != null && new java.io.File(path).exists();
    }
}
