/*
 * A concrete InfoView that draws each value right-aligned against the right padding, on the same
 * baselines as the keys.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import wind.engine.f5.adavancefund.view.model.DataItem;

public class MainInfoView extends InfoView {

    public MainInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainInfoView(Context context) {
        super(context);
    }

    @Override
    public void drawValue(Canvas canvas) {

        // No text size is set here. The method relies on drawKey, which onDraw runs first, having
        // already put mData.testSize on the shared Paint.
        mPaint.setColor(mData.valueColor);

        int paddingTop = getPaddingTop();
        Rect rect = new Rect();
        for (int i = 0; i < mData.data.size(); i++) {
            DataItem item = mData.data.get(i);
            // The start x is the width minus the right padding minus the measured text width, so
            // the text ends at the padding. For example, a width of 300, padding of 10 and text 50
            // wide give x = 240.
            int left = (int) (getWidth() - getPaddingRight() - getTextWidth(mPaint, item.value));
            rect.top = (int) (paddingTop + getTextHeight(mPaint) * i);
            rect.left = left;
            rect.bottom = (int) (rect.top + getTextHeight(mPaint));
            // This is the same baseline arithmetic as drawKey, so each value lines up with its
            // key.
            int offset = (rect.bottom - rect.top - mPaint.getFontMetricsInt().bottom + mPaint.getFontMetricsInt().top) / 2;
            int baseline = rect.top + offset - mPaint.getFontMetricsInt().top + mData.verticalDelta * i;
            canvas.drawText(item.value, left, baseline, mPaint);
        }
    }
}
