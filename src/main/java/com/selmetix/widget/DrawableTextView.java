/*
 * Sizes a text view's compound drawables to fixed pixel dimensions read from styled attributes.
 * The constructor reads the width and height, then resizes any drawables already set. The
 * overridden setters store the new drawables first and then run the same resizing.
 * applyDrawableBounds decides whether to rewrite the absolute set or the relative set, and passes
 * each drawable through setDrawableBounds.
 */
package com.selmetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.root.AttrIds;

public class DrawableTextView extends androidx.appcompat.widget.AppCompatTextView {
    public int drawableWidth;
    public int drawableHeight;

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attr, AttrIds.attrIds);
        // Index 1 of the obtained array is read as the width and index 0 as the height. A missing
        // attribute yields 0, which turns resizing off entirely.
        drawableWidth = ta.getDimensionPixelSize(1, 0);
        drawableHeight = ta.getDimensionPixelSize(0, 0);
        // Recycling must come after both reads, because the TypedArray cannot be used once it is
        // recycled.
        ta.recycle();
        applyDrawableBounds();
    }

    public final Drawable setDrawableBounds(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Bounds are set only when both sizes are non-zero; otherwise the drawable keeps whatever
        // bounds it already had.
        if (drawableWidth != 0 && drawableHeight != 0) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        return drawable;
    }

    public final void applyDrawableBounds() {
        if (drawableWidth == 0 || drawableHeight == 0) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // When the left and top slots are both empty, the relative set (start, top, end, bottom)
        // is read and rewritten instead, so start/end drawables keep their relative placement.
        if (drawables[0] == null && drawables[1] == null) {
            drawables = getCompoundDrawablesRelative();
            // Calls super rather than this class's override, which would call applyDrawableBounds
            // again and recurse.
            super.setCompoundDrawablesRelative(
                    setDrawableBounds(drawables[0]),
                    setDrawableBounds(drawables[1]),
                    setDrawableBounds(drawables[2]),
                    setDrawableBounds(drawables[3]));
        } else {
            super.setCompoundDrawables(
                    setDrawableBounds(drawables[0]),
                    setDrawableBounds(drawables[1]),
                    setDrawableBounds(drawables[2]),
                    setDrawableBounds(drawables[3]));
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Bounds are reapplied only once the view is attached to a window; during construction the
        // constructor's own call does the resizing.
        if (!isAttachedToWindow()) return;
        applyDrawableBounds();
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (!isAttachedToWindow()) return;
        applyDrawableBounds();
    }
}
