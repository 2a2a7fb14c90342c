/*
 * Masks part of a text view's displayed text with mask characters as a TransformationMethod, so
 * the view shows the masked form while the text it holds is left as it is. getTransformation
 * chooses the masked region from hidePosition and writes the mask through appendMask. Here the
 * position is fixed to MIDDLE, the mask to '*' and the count to 4. In every branch the output has
 * the same length as the source.
 */
package com.selmetix.login.ui.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public class MiddleHideMethod implements TransformationMethod {

    /**
     * Selects which branch of getTransformation runs; being final and set here, it is MIDDLE for
     * every instance.
     */
    public final HidePosition hidePosition = HidePosition.MIDDLE;

    public final char maskChar;

    public final int hideCount;

    public MiddleHideMethod() {
        maskChar = '*';
        hideCount = 4;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Null or empty text is returned as is, with no mask added.
        if (source == null || source.length() == 0) {
            return source;
        }

        final int length = source.length();
        StringBuilder result = new StringBuilder();

        switch (hidePosition) {
            case PREFIX:
                // Math.min caps the mask at the text length, so subSequence never gets a start
                // past the end.
                int hideInStart = Math.min(hideCount, length);
                appendMask(result, hideInStart);
                if (hideInStart < length) {
                    CharSequence visible = source.subSequence(hideInStart, length);
                    result.append(visible);
                }
                break;

            case MIDDLE:
                // Text no longer than hideCount is masked entirely, e.g. "abc" becomes "***".
                if (length <= hideCount) {
                    appendMask(result, length);
                } else {
                    int visibleTotal = length - hideCount;
                    // The visible characters are split around the mask, with the odd one going to
                    // the end: length 11 gives visibleTotal 7, visibleStart 3 and visibleEnd 4, so
                    // "13812345678" shows as "138****5678".
                    int visibleStart = visibleTotal / 2;
                    int visibleEnd = visibleTotal - visibleStart;

                    if (visibleStart > 0) {
                        CharSequence visible = source.subSequence(0, visibleStart);
                        result.append(visible);
                    }

                    appendMask(result, hideCount);

                    if (visibleEnd > 0) {
                        CharSequence visible = source.subSequence(length - visibleEnd, length);
                        result.append(visible);
                    }
                }
                break;

            case SUFFIX:
                // Same cap as the prefix case: text of 3 characters becomes "***" with nothing
                // visible.
                int hideInEnd = Math.min(hideCount, length);
                int visibleCount = length - hideInEnd;

                if (visibleCount > 0) {
                    CharSequence visible = source.subSequence(0, visibleCount);
                    result.append(visible);
                }
                appendMask(result, hideInEnd);
                break;
        }

        return result.toString();
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // 不需要实现
    }

    /**
     * Appends count copies of maskChar; a count of zero or less appends nothing.
     */
    public final void appendMask(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(maskChar);
        }
    }

    public enum HidePosition {
        PREFIX,   // 隐藏开头
        MIDDLE,   // 隐藏中间
        SUFFIX    // 隐藏结尾
    }

}
