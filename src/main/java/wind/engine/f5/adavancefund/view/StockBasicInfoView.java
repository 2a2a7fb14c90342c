/*
 * Draws the value column of a list of data items, right-aligned, and puts a bitmap and a discount
 * text in front of the value on the last two rows. drawValue walks mData.data from top to bottom.
 * Other rows are plain text. The last two rows go through drawRateOff, which fills a Rect shared
 * with drawValue, so the baseline computed afterwards uses the row box that drawRateOff set.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import wind.engine.f5.adavancefund.view.model.DataItem;
import wind.engine.f5.adavancefund.view.model.StockBasicDataModel;

public class StockBasicInfoView extends InfoView {

	/**
	 * Decoded once from the model's drawableID, on the first draw of one of the last two rows, and
	 * reused by every later draw.
	 */
	private Bitmap bmp;

	public StockBasicInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockBasicInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockBasicInfoView(Context context) {
		super(context);
	}

	@Override
	public void drawValue(Canvas canvas) {
		mPaint.setColor(mData.valueColor);
		int startY = this.getPaddingTop();
		int len = mData.data.size();
		Rect rect = new Rect();
		int y;
		int x;
		DataItem item;
		for (int i = 0; i < len; i++) {
			item = mData.data.get(i);
			
			if (i < len - 2) {
				x = (int) (this.getWidth() - this.getPaddingRight() - getTextWidth(
						mPaint, item.value));

				rect.top = (int) (startY + getTextHeight(mPaint) * i);
				rect.left = x;
				rect.bottom = (int) (rect.top + getTextHeight(mPaint));

				// Centers the font box in the row box, then moves the row down by verticalDelta
				// times its index; e.g. text height 20 and verticalDelta 4 put row 2's box at
				// startY + 40, with the baseline a further 8 lower.
				y = rect.top
						+ (rect.bottom - rect.top - mPaint
								.getFontMetricsInt().bottom + mPaint
								.getFontMetricsInt().top) / 2
						- mPaint.getFontMetricsInt().top
						+ mData.verticalDelta * i;
				canvas.drawText(item.value, x, y, mPaint);
			} else {
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(getResources(),
							((StockBasicDataModel) mData).drawableID);

				}
				// The bitmap's right edge touches the start of the value text, and it is centered
				// vertically on the row's text height.
				float ltx_bmp = this.getWidth() - this.getPaddingRight()
						- getTextWidth(mPaint, item.value) - bmp.getWidth();
				float lty_bmp = startY
						+ (getTextHeight(mPaint) + mData.verticalDelta) * i
						+ (getTextHeight(mPaint) - bmp.getHeight()) / 2f;
				canvas.drawBitmap(bmp, ltx_bmp, lty_bmp, null);

				// 设置折扣的颜色
				mPaint.setColor(((StockBasicDataModel) mData).drawableIDColor);
				// Must run before the baseline below, because it is what sets rect.top and
				// rect.bottom for this row.
				drawRateOff(canvas, rect, startY, i, item);
				y = rect.top
						+ (rect.bottom - rect.top - mPaint
								.getFontMetricsInt().bottom + mPaint
								.getFontMetricsInt().top) / 2
						- mPaint.getFontMetricsInt().top
						+ mData.verticalDelta * i;
				mPaint.setColor(mData.valueColor);
				x = (int) (this.getWidth() - this.getPaddingRight() - getTextWidth(
						mPaint, item.value));
				canvas.drawText(item.value, x, y, mPaint);
			}
		}
	}

	private void drawRateOff(Canvas canvas, Rect rect, int startY, int index,
			DataItem item) {
		mPaint.setColor(((StockBasicDataModel) mData).drawableIDColor);
		
		String rate_off = null;
		int x;
		int y;
		int len = mData.data.size();
		// The second-to-last row shows the purchase discount and the last row the redeem discount.
		if(index == len-2) {
			rate_off = ((StockBasicDataModel) mData).purchase_rate_off;
		}else if(index == len-1) {
			rate_off = ((StockBasicDataModel) mData).redeem_rate_off;
		}
		// Centers the discount text on the bitmap: the bitmap's center is the value start minus
		// half the bitmap width, and half the text width is taken off that.
		x = (int) (this.getWidth() - this.getPaddingRight() - getTextWidth(
				mPaint, item.value) - getTextWidth(mPaint, rate_off) / 2f - bmp
				.getWidth() / 2);

		rect.top = (int) (startY + getTextHeight(mPaint) * index);
		rect.left = x;
		rect.bottom = (int) (rect.top + getTextHeight(mPaint));

		y = rect.top
				+ (rect.bottom - rect.top - mPaint.getFontMetricsInt().bottom + mPaint
						.getFontMetricsInt().top) / 2
				- mPaint.getFontMetricsInt().top + mData.verticalDelta * index;

		canvas.drawText(rate_off, x, y, mPaint);
	}

}
