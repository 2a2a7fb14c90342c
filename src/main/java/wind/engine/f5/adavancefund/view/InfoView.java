/*
 * Draws a vertical list of key texts from a DataModel and leaves the matching values to subclasses
 * through drawValue. setData stores the model; onMeasure then sizes the height from row count,
 * text height and verticalDelta, and onDraw draws keys first and values after. A single Paint
 * serves measuring and both draw steps, so each step sets the text size it needs before use. Until
 * setData is called mData is null, the measured height is 0 and nothing is drawn.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import wind.engine.f5.adavancefund.view.model.DataItem;
import wind.engine.f5.adavancefund.view.model.DataModel;

public abstract class InfoView extends View {

    /**
     * Shared paint: drawKey leaves it set to the key size and color, and drawValue sees those
     * settings unless it sets its own.
     */
    protected Paint mPaint;
    protected DataModel mData;

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float maxHeight = 0;
        if (mData != null) {
            int count = mData.data.size();
            // The size must be set before getTextHeight, which reads the paint's font metrics. For
            // example, 3 rows with a text height of 20 and a verticalDelta of 8 give 60 + 16 + 6 =
            // 82px; with no rows the gap term turns negative and the height is 6 minus
            // verticalDelta.
            mPaint.setTextSize(mData.testSize);
            float totalTextHeight = count * getTextHeight(mPaint);
            float totalDeltaHeight = (count - 1) * mData.verticalDelta;
            maxHeight = totalTextHeight + totalDeltaHeight+6f;
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null) {
            drawKey(canvas);
            drawValue(canvas);
        }
    }

    /**
     * Called right after drawKey and only while mData is set.
     */
    public abstract void drawValue(Canvas canvas);

    //绘制左边的key
    public void drawKey(Canvas canvas) {

        // mData is read without a null check here, so this must only run once data is set, as
        // onDraw ensures.
        mPaint.setTextSize(mData.testSize);
        mPaint.setColor(mData.keyColor);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        Rect rect = new Rect();
        for (int i = 0; i < mData.data.size(); i++) {
            DataItem item = mData.data.get(i);
            rect.top = (int) (paddingTop + getTextHeight(mPaint) * i);
            rect.left = paddingLeft;
            rect.bottom = (int) (rect.top + getTextHeight(mPaint));
            // Centers the font's full top-to-bottom extent in the row, then moves down by -top to
            // reach the baseline and adds i gaps. For example, ascent -15 and descent 5 give a
            // 20px row, top -17 and bottom 6 give offset (20 - 23) / 2 = -1, so the baseline is
            // row top + 16; with i = 2, paddingTop 4 and verticalDelta 8 that is 44 + 16 + 16 =
            // 76.
            int offset = (rect.bottom - rect.top - mPaint.getFontMetricsInt().bottom + mPaint.getFontMetricsInt().top) / 2;
            int baseline = rect.top + offset - mPaint.getFontMetricsInt().top + mData.verticalDelta * i;
            canvas.drawText(item.key, paddingLeft, baseline, mPaint);
        }

    }

    //返回文字的高度
    public float getTextHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    //返回文字的宽度
    public float getTextWidth(Paint p, String text) {
        // The width depends on whatever text size was last set on the paint passed in.
        return p.measureText(text);
    }

    //设置数据，重绘View
    public void setData(DataModel data) {
        this.mData = data;
        // The row count sets the height, so a new layout pass is asked for as well as a redraw.
        requestLayout();
        invalidate();
    }
}
