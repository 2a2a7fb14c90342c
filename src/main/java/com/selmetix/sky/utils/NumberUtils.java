/*
 * Parses ints with a fallback and splits lists on a literal separator.
 */
package com.selmetix.sky.utils;

import java.util.ArrayList;

/** Lenient number parsing and splitting for server settings. */
public final class NumberUtils {
    public static int valueOfInt(String text) {
        return valueOfInt(text, 0);
    }

    public static int valueOfInt(String text, int defaultValue) {
        try {
            // Surrounding spaces are trimmed; null, "4.2", or a value past int range such as
            // "3000000000" all fall back to defaultValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int valueOfInteger(String text, int defaultValue) {
        return valueOfInt(text, defaultValue);
    }

    /** The non-empty trimmed parts of text between separators. */
    public static ArrayList<String> split(String text, String separator) {
        ArrayList<String> parts = new ArrayList<>();
        // Null gives an empty list.
        if (text == null) return parts;
        // Pattern.quote makes the separator literal, so "." or "|" splits on that character; "a,
        // ,b," split on "," gives a and b.
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            if (!part.trim().isEmpty()) parts.add(part.trim());
        }
        return parts;
    }
}
