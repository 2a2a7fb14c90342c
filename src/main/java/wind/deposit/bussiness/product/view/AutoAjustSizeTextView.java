/*
 * Shrinks a TextView's font so the whole text fits inside the view's padded box. onMeasure,
 * onSizeChanged (only on a width change) and onTextChanged each call fitTextToSize. That method
 * binary-searches a size between 2 px and maxTextSize on a private copy of the view's paint, then
 * applies the result in pixels. The font never grows past maxTextSize, which init sets to 13 dp.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import util.DensityUtil;

public class AutoAjustSizeTextView extends TextView {
    public static final float DEFAULT_TEXT_SIZE = DensityUtil.dpToPx(13f);//默认字体大小
    public Paint paint;// 画笔
    public float maxTextSize;// 字体最大大小

    public AutoAjustSizeTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        maxTextSize = DEFAULT_TEXT_SIZE;
        // A separate Paint, so the trial sizes tried during the search never change the paint the
        // view draws with.
        paint = new Paint();
        paint.set(getPaint());

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 让字体自动适配view的大小
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from super's measurement, but width is taken straight from the spec, so
        // fitting uses the width the parent offers rather than what the current text asks for.
        int height = getMeasuredHeight();
        fitTextToSize(getText().toString(), width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 当view的宽度改变时，改变字体的大小
        if (w != oldw) {
            String text = getText().toString();
            fitTextToSize(text, w, h);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // 文本内容发生改变时，改变字体大小
        fitTextToSize(text.toString(), getWidth(), getHeight());
    }

    /**
     * 改变字体大小以适配view的大小
     *
     * @param text  文本
     * @param viewW view的宽度
     * @param vieH  view的高度
     */
    public final void fitTextToSize(String text, int viewW, int vieH) {
        // Before the first layout getWidth() is 0, so a text change at that point leaves the size
        // as it is.
        if (viewW <= 0) {
            return;
        }
        // 除去padding
        viewW -= this.getPaddingLeft() + this.getPaddingRight();
        vieH -= this.getPaddingTop() + this.getPaddingBottom();
        // 字体的适配通过改变字体大小来实现的
        float minTextSize = 2f;
        float maxTextSize = this.maxTextSize;
        // Re-copied on every fit so that typeface and style changes made since init are measured.
        paint.set(getPaint());
        // 计算在宽高内能容下字体最大的大小
        Rect bounds = new Rect();
        // Each step makes the tested size the new lower bound if the text bounds lie strictly
        // inside the padded box, and otherwise the new upper bound; the loop stops once the range
        // is at most 1 px. Example: starting from 2 to 39 px, the test 20.5 fits and 29.75 does
        // not, which leaves 20.5 to 29.75 for the next step.
        while (maxTextSize - minTextSize > 1) {
            float test = (maxTextSize + minTextSize) / 2;
            paint.setTextSize(test);
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() < viewW && bounds.height() < vieH) {
                minTextSize = test;
            } else {
                maxTextSize = test;
            }
        }
        // 设置字体
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }
}
