/*
 * Draws a four-column table: a header row of column names, then one row per data item with a name,
 * a type, a ratio with an arrow, and a rise/decline percentage. setData must come first. It stores
 * the model, scales the two arrow drawables to the text height and asks for a redraw. Until then
 * onMeasure gives a height of zero and onDraw draws nothing. The column positions come from the
 * model's four width weights: the second and third columns are right-aligned at their cumulative
 * weight share of the view width, and the fourth against the right padding.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import wind.engine.f5.adavancefund.view.model.TopHoldDataItem;
import wind.engine.f5.adavancefund.view.model.TopHoldDataModel;

public class TopHoldView extends View {
	public static final String TAG = TopHoldView.class.getName();

	protected Paint mPaint;

	protected Bitmap mRedArrow, mGreenArrow;

	/**
	 * Set by drawHeader and read by drawItem, so onDraw must draw the header before the rows.
	 */
	protected int headerHeight;

	protected TopHoldDataModel mDataModel;

	public TopHoldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TopHoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopHoldView(Context context) {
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
		int itemHeight = 0;
		if (mDataModel != null) {
			mPaint.setTextSize(mDataModel.textSize);
			int cnt = 0;
			if (mDataModel.data != null) {
				cnt = mDataModel.data.size();
			}
			if (cnt == 0) {
				// With no rows the height is just the header plus the gap to where the first row
				// would be.
				itemHeight = getTextHeight(mPaint) + mDataModel.headerTofirstRow;
			} else {
				// Header plus rows, the header gap, and spacing between rows only. For text height
				// 20, 3 rows, gap 10 and spacing 5: 20 + 60 + 10 + 10 = 100; padding is not added.
				itemHeight = getTextHeight(mPaint) + getTextHeight(mPaint)
						* cnt;
				itemHeight += mDataModel.headerTofirstRow;
				itemHeight += mDataModel.itemVerticalY * (cnt - 1);
			}
		}
		setMeasuredDimension(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataModel != null) {
			drawHeader(canvas);
			drawListView(canvas);
		}
	}

	private void drawHeader(Canvas canvas) {
		mPaint.setTextSize(mDataModel.textSize);
		mPaint.setColor(mDataModel.textColor);
		headerHeight = getTextHeight(mPaint);
		Rect rect = new Rect();
		rect.left = this.getPaddingLeft();
		rect.top = this.getPaddingTop();
		rect.bottom = rect.top + getTextHeight(mPaint);
		canvas.drawText(mDataModel.firstColName, rect.left,
				getBaseLineY(rect, mPaint), mPaint);

		// Right edge of column two is at (first + second weight) / total of the width, less the
		// right padding. With weights 3,2,2,3 and width 1000 that is 500 - padding - text width.
		rect.left = (int) (calWidthPercent(mDataModel.second_width_weight
				+ mDataModel.first_width_weight) * this.getWidth()
				- this.getPaddingRight() - getTextWidth(mPaint,
				mDataModel.secondColName));
		canvas.drawText(mDataModel.secondColName, rect.left,
				getBaseLineY(rect, mPaint), mPaint);

		// Total minus the fourth weight is the first three weights, so with 3,2,2,3 the third
		// column ends at 700 - padding.
		rect.left = (int) (calWidthPercent(getTotalWidthWeight()
				- mDataModel.fourth_width_weight)
				* this.getWidth() - this.getPaddingRight() - getTextWidth(
				mPaint, mDataModel.thirdColName));
		canvas.drawText(mDataModel.thirdColName, rect.left,
				getBaseLineY(rect, mPaint), mPaint);

		rect.left = (int) (this.getWidth() - this.getPaddingRight() - getTextWidth(
				mPaint, mDataModel.fourthColName));
		canvas.drawText(mDataModel.fourthColName, rect.left,
				getBaseLineY(rect, mPaint), mPaint);
	}

	private void drawListView(Canvas canvas) {

		int cnt = mDataModel.data == null ? 0 : mDataModel.data.size();
		for (int i = 0; i < cnt; i++) {
			drawItem(canvas, mDataModel.data.get(i), i);
		}
	}

	private void drawItem(Canvas canvas, TopHoldDataItem mData, int index) {
		// Names longer than six characters are cut to their first six.
		int defultTextLen = 6;
		mPaint.setTextSize(mDataModel.textSize);
		mPaint.setColor(mDataModel.textColor);
		Rect rect = new Rect();
		rect.left = this.getPaddingLeft();
		// Row i starts below the header and its gap, stepping down by one text height plus
		// itemVerticalY per row.
		rect.top = this.getPaddingTop() + headerHeight
				+ mDataModel.headerTofirstRow + (getTextHeight(mPaint)+mDataModel.itemVerticalY) * index;
		rect.bottom = rect.top + getTextHeight(mPaint);
		if (mData.name != null) {
			int len = mData.name.length();
			if (len >= defultTextLen) {
				len = defultTextLen;
			}
			canvas.drawText(mData.name, 0, len, rect.left,
					getBaseLineY(rect, mPaint), mPaint);
		}

		rect.left = (int) (calWidthPercent(mDataModel.second_width_weight
				+ mDataModel.first_width_weight) * this.getWidth()
				- this.getPaddingRight() - getTextWidth(mPaint, mData.tpye));
		canvas.drawText(mData.tpye, rect.left, getBaseLineY(rect, mPaint),
				mPaint);

		Bitmap bmp = null;
		// A negative ratio picks the green arrow and the negative colour; zero or positive uses
		// the red arrow and the positive colour.
		if (Float.valueOf(mData.dRatio) < 0) {
			bmp = mGreenArrow;
			mPaint.setColor(mDataModel.negativeColor);
		} else {
			bmp = mRedArrow;
			mPaint.setColor(mDataModel.positiveColor);
		}

		rect.left = (int) (calWidthPercent(getTotalWidthWeight()
				- mDataModel.fourth_width_weight)
				* this.getWidth() - this.getPaddingRight() - bmp.getWidth());

		// Centres the arrow vertically on the row's text box.
		canvas.drawBitmap(bmp, rect.left, rect.top
				+ (getTextHeight(mPaint) - bmp.getHeight()) / 2, null);

		String ratio = mData.dRatio + "%";
		// The ratio text ends just left of the arrow, so the arrow forms the column's right edge.
		rect.left = (int) (calWidthPercent(getTotalWidthWeight()
				- mDataModel.fourth_width_weight)
				* this.getWidth()
				- this.getPaddingRight() - bmp.getWidth() - getTextWidth(
				mPaint, ratio));
		canvas.drawText(ratio, rect.left, getBaseLineY(rect, mPaint), mPaint);

		// The rise/decline colour depends on its own sign, not on the ratio's.
		if (Float.valueOf(mData.dRiseDecline) < 0) {
			mPaint.setColor(mDataModel.negativeColor);
		} else {
			mPaint.setColor(mDataModel.positiveColor);
		}
		String drisedecline = mData.dRiseDecline + "%";
		rect.left = (int) (this.getWidth() - this.getPaddingRight() - getTextWidth(
				mPaint, drisedecline));
		canvas.drawText(drisedecline, rect.left, getBaseLineY(rect, mPaint),
				mPaint);
	}

	/**
	 * Centres the font's full height (bottom minus top) in the rect, then subtracts the negative
	 * top to get the baseline: rect 0..20 with top -16 and bottom 4 gives 0 + 0 + 16 = 16.
	 */
	private int getBaseLineY(Rect rect, Paint paint) {
		int y = rect.top
				+ (rect.bottom - rect.top - (paint.getFontMetricsInt().bottom - paint
						.getFontMetricsInt().top)) / 2
				- mPaint.getFontMetricsInt().top;
		return y;
	}

	/**
	 * Returns a weight's share of the total weight, e.g. 5 of 10 gives 0.5.
	 */
	private float calWidthPercent(int cnt) {
		int totalWidth = getTotalWidthWeight();
		return (float) cnt / totalWidth;
	}

	private int getTotalWidthWeight() {
		return mDataModel.first_width_weight + mDataModel.second_width_weight
				+ mDataModel.third_width_weight + mDataModel.fourth_width_weight;
	}

	/**
	 * 加载数据
	 * @param mDataModel
	 */
	public void setData(TopHoldDataModel mDataModel) {
		this.mDataModel = mDataModel;
		if (mPaint == null) {

			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(1);
		}

		Bitmap mRedBitmap = BitmapFactory.decodeResource(getResources(),
				this.mDataModel.positiveDrawableID);
		Bitmap greenBitmap = BitmapFactory.decodeResource(getResources(),
				this.mDataModel.negativeDrawableID);

		mPaint.setTextSize(this.mDataModel.textSize);
		int textHeight = getTextHeight(mPaint);
		int arrowW = mRedBitmap.getWidth();
		// The arrow is 65% of the text height, with width half the arrow height: text height 20
		// gives 13 by 6.
		int arrowH = (int) (getTextHeight(mPaint) * 0.65f);
		arrowW = (int) (arrowH / 2f);
		if (mRedBitmap != null) {
			mRedArrow = Bitmap.createScaledBitmap(mRedBitmap, arrowW, arrowH,
					false);
		}
		if (greenBitmap != null) {
			mGreenArrow = Bitmap.createScaledBitmap(greenBitmap, arrowW,
					arrowH, false);
		}

		invalidate();

		// createScaledBitmap can hand back the source itself when the size is unchanged; the
		// identity check keeps the bitmap in use from being recycled.
		if (mRedBitmap != null && mRedBitmap != mRedArrow) {
			mRedBitmap.recycle();
		}
		if (greenBitmap != null && greenBitmap != mGreenArrow) {
			greenBitmap.recycle();
		}

	}

	private int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent minus ascent gives the positive height, truncated to int.
		return (int) (fm.descent - fm.ascent);
	}

	private float getTextWidth(Paint paint, String text) {
		return paint.measureText(text);
	}
}
