/*
 * Draws a text view whose text, and optionally a rounded outline, are painted with a three-stop
 * horizontal linear gradient. Construction reads the three colors and the outline flag from styled
 * attributes, then fixes a 1dp stroke and an 8dp corner radius in pixels. applyTextGradient
 * rebuilds the text shader when the size changes and, through a posted runnable, after the text
 * changes, because its span depends on the measured text width. onDraw rebuilds the outline shader
 * across the full view width and strokes it before the superclass paints the text, so the text
 * sits on top.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import wind.deposit.R;

import support.base.common.view.ApplyBorderTextGradientRunnable;

public class GradientBorderTextView extends AppCompatTextView {

    /**
     * Allocated in initAttributes and reused by every onDraw; only the shader and rect bounds
     * change per frame.
     */
    public Paint borderPaint;
    public RectF borderRect;
    /**
     * These initial values are always replaced in initAttributes by 1dp and 8dp converted to
     * pixels.
     */
    public float borderWidth = 0.5f;
    public float cornerRadius = 8f;
    public int startColor;
    public int middleColor;
    public int endColor;
    /**
     * Outline drawing follows attribute index 0 at inflation; the text gradient starts enabled and
     * changes only through its setter.
     */
    public boolean borderGradientEnabled = true;
    public boolean textGradientEnabled = true;

    public GradientBorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public GradientBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * dp 转 px
     */
    public final float dpToPx(float dp) {
        // Example: at density 2.75, 8dp becomes 22px; the result is not rounded.
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public final void initAttributes(AttributeSet attrs) {
        // 初始化边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderRect = new RectF();

        // 默认渐变色值
        startColor = 0xFF57EDE9;
        middleColor = 0xFF7492FF;
        endColor = 0xFF8B71FF;

        // 从 XML 属性获取颜色
        if (attrs != null) {
            // Indices 3, 1 and 2 supply the start, middle and end colors; any absent attribute
            // keeps the default set above, and the array is recycled once read.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = ta.getColor(3, startColor);
            middleColor = ta.getColor(1, middleColor);
            endColor = ta.getColor(2, endColor);
            boolean borderEnabled = ta.getBoolean(0, true);
            borderGradientEnabled = borderEnabled;
            ta.recycle();
        }

        // 固定边框宽度和圆角
        borderWidth = dpToPx(1f);
        cornerRadius = dpToPx(8f);
        // The paint's stroke must stay in step with borderWidth; setBorderWidth repeats this step
        // for the same reason.
        borderPaint.setStrokeWidth(borderWidth);

        // 设置透明背景
        setBackgroundColor(0x00000000);
    }

    /**
     * 应用文字渐变着色器
     */
    public final void applyTextGradient() {
        // Returns without touching the current shader when disabled, when the text is empty or
        // when it measures zero width, so an earlier shader can remain; exceptions are swallowed.
        if (!textGradientEnabled) return;
        try {
            String text = getText().toString();
            if (text.isEmpty()) return;
            float textWidth = getPaint().measureText(text);
            if (textWidth > 0) {
                // The gradient spans the measured text width, not the view width. Example: text
                // measuring 120px puts the middle color at x = 60, and CLAMP holds the end color
                // past x = 120.
                LinearGradient textShader = new LinearGradient(
                        0, 0,
                        textWidth, 0,
                        new int[]{startColor, middleColor, endColor},
                        new float[]{0f, 0.5f, 1f},
                        Shader.TileMode.CLAMP
                );
                getPaint().setShader(textShader);
                invalidate();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (borderGradientEnabled) {
            // Insetting by half the stroke keeps the whole stroke inside the view; with a 1dp
            // stroke at density 3 the rect runs from 1.5px to width minus 1.5px.
            float inset = borderWidth / 2f;
            borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);

            // A new shader is built on each draw so it always matches the current width.
            LinearGradient borderShader = new LinearGradient(
                    0, 0,
                    getWidth(), 0,
                    new int[]{startColor, middleColor, endColor},
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP
            );
            borderPaint.setShader(borderShader);
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }

        // Calling super after the outline paints the text over the border.
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the text shader on each size change once the width is positive.
        if (textGradientEnabled && w > 0) {
            applyTextGradient();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The runnable is posted with this view, so the shader work runs later on the UI thread
        // instead of inside the text-change callback.
        post(new ApplyBorderTextGradientRunnable(this));
    }

    public void setBorderGradientEnabled(boolean enabled) {
        this.borderGradientEnabled = enabled;
        invalidate();
    }

    public void setTextGradientEnabled(boolean enabled) {
        this.textGradientEnabled = enabled;
        if (!enabled) {
            // Clearing the shader returns the text to the paint's plain color; enabling rebuilds
            // the shader at once.
            getPaint().setShader(null);
            invalidate();
        } else {
            applyTextGradient();
        }
    }

    public void setCornerRadius(float radius) {
        // Takes dp and converts it with the display density; example: 12 at density 2 stores 24px.
        this.cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBorderWidth(float width) {
        // Also takes dp; the stroke is updated here because onDraw reads borderPaint's existing
        // width rather than borderWidth.
        this.borderWidth = width * getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }
}
