/*
 * Draws a right-aligned column of value strings, one row per data item. The last row also shows a
 * bitmap icon with a short rate text centered over it. The view uses the paint and data model held
 * by its parent, and it assumes the model is a BasicDataModel whenever a last row exists.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import wind.engine.f5.adavancefund.view.model.BasicDataModel;
import wind.engine.f5.adavancefund.view.model.DataItem;

public class BasicInfoView extends InfoView {

    public BasicInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Decoded on the first draw that reaches the last row, then reused for the life of the view.
     */
    private Bitmap bmp;

    public BasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicInfoView(Context context) {
        super(context);
    }

    @Override
    public void drawValue(Canvas canvas) {
        mPaint.setColor(mData.valueColor);
        int topPadding = getPaddingTop();
        int itemCount = mData.data.size();
        Rect rect = new Rect();
        for (int i = 0; i < itemCount; i++) {
            DataItem item = mData.data.get(i);
            if (i != itemCount - 1) {
                int left = (int) (getWidth() - getPaddingRight() - getTextWidth(mPaint, item.value));
                rect.top = (int) (topPadding + getTextHeight(mPaint) * i);
                rect.left = left;
                rect.bottom = (int) (rect.top + getTextHeight(mPaint));
                // The font box is centered in the band, and subtracting fontMetrics.top (a
                // negative number) turns the box's top into the baseline y that drawText expects.
                int y = rect.top
                        + ((rect.bottom - rect.top) - (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top)) / 2 - mPaint.getFontMetricsInt().top;
                y += mData.verticalDelta * i;
                canvas.drawText(item.value, left, y, mPaint);

            } else {
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), ((BasicDataModel) mData).drawableID);
                }

                // 绘制icon
                float left = getWidth() - getPaddingRight() - getTextWidth(mPaint, item.value) - bmp.getWidth();
                // The icon sits just left of the value text and is centered vertically in its
                // band. This band offset already includes verticalDelta × i.
                float top = topPadding + (getTextHeight(mPaint) + mData.verticalDelta) * i
                        + (getTextHeight(mPaint) - bmp.getHeight()) / 2;
                canvas.drawBitmap(bmp, left, top, null);

                // icon上的文字
                mPaint.setColor(((BasicDataModel) mData).drawableIDColor);
                // Places the rate text so its midpoint lines up with the icon's midpoint.
                left = (int) (getWidth() - getPaddingRight() - getTextWidth(mPaint, item.value)
                        - getTextWidth(mPaint, ((BasicDataModel) mData).rate_off) / 2 - bmp.getWidth() / 2);
                rect.top = (int) (topPadding + getTextHeight(mPaint) * i);
                rect.left = (int) left;
                rect.bottom = (int) (rect.top + getTextHeight(mPaint));
                int y = rect.top
                        + ((rect.bottom - rect.top) - (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top)) / 2 - mPaint.getFontMetricsInt().top;
                y += mData.verticalDelta * i;
                canvas.drawText(((BasicDataModel) mData).rate_off, left, y, mPaint);

                // Restores valueColor on the shared paint, so the value text is not drawn in the
                // icon text color.
                mPaint.setColor(mData.valueColor);
                int value_x = (int) (getWidth() - getPaddingRight() - getTextWidth(mPaint, item.value));
                canvas.drawText(item.value, value_x, y, mPaint);
            }

        }
    }
}
