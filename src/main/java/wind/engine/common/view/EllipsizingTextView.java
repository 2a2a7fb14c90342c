/*
 * Keeps the full text a caller sets and, on the next draw after the text or line limit changes,
 * shows a copy cut to the line limit and ending in "...". onTextChanged and setMaxLines raise
 * needsEllipsize. onDraw then lays out the full text in a StaticLayout at the content width, trims
 * it, sets it under the settingText guard and clears the flag. The layout, line count, trim count
 * and the fitsAllLines and ellipsisApplied flags stay in protected fields for subclasses to read
 * after super.onDraw. The view must have its width before the pass, since the layout is built from
 * getWidth.
 */
package wind.engine.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A TextView that can ellipsize or truncate the display of its text.
 */
public class EllipsizingTextView extends TextView {
    private final List<ViewCallbacks.LayoutChangeListener> listeners = new ArrayList<ViewCallbacks.LayoutChangeListener>();

    private OnEllipsizeListener ellipsizeListener;

    private int maxLinesValue = -1;
    private boolean truncated;
    private boolean settingText;
    private String fullText;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private StaticLayout staticLayout;
    protected boolean needsEllipsize;
    protected Layout layout;
    private int lineCount;
    protected int ellipsisCharCount = 1;
    protected boolean fitsAllLines = true;
    protected boolean ellipsisApplied = false;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1, the default when the attribute is absent, means no limit; onDraw then builds no
        // layout and puts the full text back in place.
        maxLinesValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", -1);
        lineSpacingMultiplier = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineSpacingMultiplier", 1.0f);
        lineSpacingExtra = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineAdditionalVerticalPadding", 0.0f);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        setMaxLines(maxLinesValue);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLinesValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", -1);
        lineSpacingMultiplier = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineSpacingMultiplier", 1.0f);
        lineSpacingExtra = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineAdditionalVerticalPadding", 0.0f);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        setMaxLines(maxLinesValue);
    }

    /**
     * Updates this TextView to make sure the text ellipsizes properly.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);

        // The stored limit, not the framework's, drives trimming; raising needsEllipsize makes the
        // next draw redo the cut for the new limit.
        maxLinesValue = maxLines;

        needsEllipsize = true;
    }

    public final int getEllipsizeMaxLines() {
        return maxLinesValue;
    }

    /**
     * Storing both values lets the StaticLayout in onDraw break lines with the same spacing the
     * framework uses for display.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    /**
     * Set the lines of text we actually want to ellipsize.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);

        // Ignore the changes made by the ellipsizing itself.
        if (!settingText) {
            // Only outside changes reach here, so fullText holds the untrimmed text that each pass
            // starts from.
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            super.setEllipsize(null); // prevent the framework from messing this up

            final int maxLines = maxLinesValue;
            boolean ellipsised = false;
            String text = fullText;

            if (maxLines != -1) { // only when a line limit is set
                // The layout is built at the content width (view width minus horizontal padding),
                // so its line breaks match what the view will show.
                staticLayout = new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_OPPOSITE, lineSpacingMultiplier, lineSpacingExtra, false);
                layout = staticLayout;
                // lineCount counts lines of the full text, not of the trimmed text, and is what
                // getComputedLineCount returns.
                lineCount = layout.getLineCount();

                if (ellipsizeListener != null) {
                    // Runs on each pass with a limit, after the layout is built and before any
                    // trimming.
                    ellipsizeListener.onEllipsize();
                }

                if (lineCount > maxLines) {
                    String line = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

                    // The counts are capped at the trimmed line's length so substring stays in
                    // range. With a count of 1, "rate 12" ends in the digit "2", so two
                    // characters are removed and the result is "rate" plus "...".
                    String ellipsis = line.substring(Math.max(0, line.length() - ellipsisCharCount), line.length());
                    int append = Math.min(ellipsisCharCount, line.length());

                    // The pattern also matches an empty tail. A digit tail doubles the cut, so a
                    // count of 2 removes four characters.
                    if (Pattern.compile("[0-9]*").matcher(ellipsis).matches()) {
                        append = Math.min(ellipsisCharCount * 2, line.length());
                    }

                    text = line.substring(0, line.length() - append) + "...";
                    ellipsised = true;

                    ellipsisApplied = true;
                }
            }

            // If the text has changed, assign it.
            if (!text.equals(getText())) {
                // The guard makes onTextChanged skip this change, so fullText keeps the untrimmed
                // text for the next pass; finally clears it even if setText throws.
                settingText = true;

                try {
                    setText(text);
                } finally {
                    settingText = false;
                }
            }

            // Later draws skip the pass until the text or limit changes again.
            needsEllipsize = false;

            if (ellipsised != truncated) {
                truncated = ellipsised;

                for (ViewCallbacks.LayoutChangeListener listener : listeners) {
                }
            }

            // With a limit of 3 and 5 laid-out lines this is false; with 3 lines or fewer it is
            // true.
            fitsAllLines = maxLinesValue < this.lineCount ? false : true;
        }

        super.onDraw(canvas);
    }

    public final int getComputedLineCount() {
        return lineCount;
    }

    /** Invoked after the text layout has been computed */
    public interface OnEllipsizeListener {
        public void onEllipsize();
    }

    public final void setEllipsizeListener(OnEllipsizeListener listener) {
        ellipsizeListener = listener;
    }

    /**
     * Left empty so callers cannot turn on framework ellipsizing; onDraw reaches the framework
     * method through super to switch it off.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {

    }
}
