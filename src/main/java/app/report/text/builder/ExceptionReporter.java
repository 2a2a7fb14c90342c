package app.report.text.builder;

/** Builds the report log lines from their parts. */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder concatBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder concatPairBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder concatIntBuilder(String first, int value, String last) {
        return new StringBuilder(first).append(value).append(last);
    }

    public static String concatString(String... parts) {
        return concatBuilder(parts).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
