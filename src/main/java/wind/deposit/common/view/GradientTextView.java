/*
 * Paints its text with a three-stop horizontal linear gradient sized to the measured text width.
 * Colors and the enabled flag come from the same styled attributes as the bordered variant, read
 * once at construction. The shader is rebuilt when the size changes and, through a posted
 * runnable, after each text change, while setGradientEnabled either clears it or rebuilds it.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import wind.deposit.R;

import support.base.common.view.ApplyTextGradientRunnable;

/**
 * 渐变文字 View
 *
 * 文字应用三色渐变着色器
 */
public class GradientTextView extends AppCompatTextView {

    // 渐变色值
    public int startColor;
    // 渐变色值
    public int middleColor;
    // 渐变色值
    public int endColor;
    // 文字是否启用渐变
    public boolean gradientEnabled = true;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        // 默认渐变色值
        startColor = 0xFF57EDE9;
        middleColor = 0xFF7492FF;
        endColor = 0xFF8B71FF;

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            // Indices 3, 1 and 2 give the start, middle and end colors, falling back to the
            // defaults above; index 0, default true, sets gradientEnabled.
            startColor = ta.getColor(3, startColor);
            middleColor = ta.getColor(1, middleColor);
            endColor = ta.getColor(2, endColor);
            boolean borderEnabled = ta.getBoolean(0, true);
            gradientEnabled = borderEnabled;
            ta.recycle();
        }
    }

    /**
     * 应用文字渐变着色器
     */
    public final void applyTextGradient() {
        // Leaves the current shader untouched when disabled, when the text is empty or when it
        // measures zero width; any exception while measuring or building is swallowed so the text
        // still draws.
        if (!gradientEnabled) return;
        try {
            String text = getText().toString();
            if (text.isEmpty()) return;
            float textWidth = getPaint().measureText(text);
            if (textWidth > 0) {
                // Example: text measuring 200px gets stops at x = 0, 100 and 200, and CLAMP holds
                // the end color past 200.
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
        } catch (Exception e) {}
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only once the view has a positive width.
        if (gradientEnabled && w > 0) {
            applyTextGradient();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Defers the rebuild to a runnable posted with this view, keeping shader work out of the
        // text-change callback.
        post(new ApplyTextGradientRunnable(this));
    }

    public void setGradientEnabled(boolean enabled) {
        this.gradientEnabled = enabled;
        if (!enabled) {
            // Clearing the shader returns the text to the paint's normal color.
            getPaint().setShader(null);
            invalidate();
        } else {
            applyTextGradient();
        }
    }
}
