package com.selmetix.sky.utils;

/** Stack traces as text for the logs. */
public final class ExceptionUtils {
    /** The throwable's text and at most depth of its stack frames, one per line. */
    public static String toString(Throwable throwable, int depth) {
        StringBuilder sb = new StringBuilder(String.valueOf(throwable));
        StackTraceElement[] frames = throwable.getStackTrace();
        for (int i = 0; i < frames.length && i < depth; i++) {
            sb.append("\n\tat ").append(frames[i]);
        }
        return sb.toString();
    }
}
