/*
 * Draws a one-row header: a colored block at the top left, a title to its right, a toggleable
 * arrow bitmap at the right edge and a gray dashed line beneath. setData supplies the
 * PageTitleDataModel and decodes both arrow bitmaps; until it is called, onDraw draws nothing and
 * onMeasure reports height 0. Each draw records the arrow's bounds in mUpBmpRect, and
 * dispatchTouchEvent tests presses against those bounds to swap the shown bitmap and report "up"
 * or "down" to the listener.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import wind.engine.f5.adavancefund.view.model.PageTitleDataModel;

public class PageTitle extends View {
	public final static String RIGHTVIEW_UP = "up";//箭头向上
	public final static String RIGHTVIEW_DOWN = "down";//箭头向下
	/**
	 * Receives "up" or "down" each time a press lands on the arrow; may stay null, in which case
	 * only the bitmap changes.
	 */
	private OnRightViewClickListener mOnRightViewClickLisetner;
	protected Paint mPaint;
	protected PageTitleDataModel mData;
	/**
	 * Scratch rectangle reused by drawLeftView and then drawRightView in the same pass, so its
	 * contents only mean something within one method.
	 */
	protected Rect rect;
	protected Rect mUpBmpRect;//右视图的区域，可点击
	protected Bitmap mUpBmp;
	protected Bitmap mDownBmp;
	/**
	 * The arrow bitmap currently drawn; always points to mUpBmp or mDownBmp once setData has run.
	 */
	protected Bitmap mTmpBmp;
	protected int mDownX;
	protected int mDownY;
	/**
	 * Counts presses on the arrow since construction; its parity picks the arrow, odd showing down
	 * and even showing up.
	 */
	protected int mCount = 0;
	Path path = new Path();
	/**
	 * Dashes of 5 px on and 5 px off, starting 1 px into the pattern; built once and reused by
	 * every drawDashLine call.
	 */
	PathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);

	public PageTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageTitle(Context context) {
		super(context);
		init();
	}

	public void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		rect = new Rect();
		mUpBmpRect = new Rect();
	}

	/**
	 * The final height is the largest of leftViewHeight, the arrow bitmap height and the font line
	 * height (bottom - top), plus verticalDelta, the vertical padding and one row for the dashed line.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		if (mData != null) {
			height = mData.leftViewHeight;
			if (mUpBmp != null) {
				int temp = mUpBmp.getHeight();
				height = height > temp ? height : temp;
			}
			if (mPaint != null) {
				mPaint.setTextSize(mData.textSize);
				int temp = mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top;
				height = height > temp ? height : temp;
			}
			// For example a 24 px maximum, verticalDelta 6 and padding of 4 top and 4 bottom give
			// 24 + 6 + 8 + 1 = 39 px.
			height += mData.verticalDelta + getPaddingTop() + getPaddingBottom() + 1;
		}
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData != null) {
			// Order matters: drawRightView reuses rect after drawLeftView and refreshes
			// mUpBmpRect, which the next touch is tested against.
			drawLeftView(canvas);
			drawRightView(canvas);
			drawDashLine(canvas);
		}
	}

	private void drawLeftView(Canvas canvas) {
		rect.left = getPaddingLeft();
		rect.top = getPaddingTop();
		rect.right = rect.left + mData.leftViewWidth;
		rect.bottom = rect.top + mData.leftViewHeight;
		mPaint.setColor(mData.leftViewColor);
		canvas.drawRect(rect, mPaint);
	}

	private void drawRightView(Canvas canvas) {
		mPaint.setTextSize(mData.textSize);
		mPaint.setColor(mData.TextColor);
		rect.left = getPaddingLeft() + mData.leftViewWidth + mData.leftViewTOtitle;
		rect.top = getPaddingTop();
		rect.bottom = rect.top + mData.leftViewHeight;
		// Centers the font's top-to-bottom box in the band of the left block and converts it to a
		// baseline: with rect.top 0, band 40, top -30 and bottom 8, y = (40 - 8 - 30) / 2 + 30 =
		// 31.
		int y = rect.top + (rect.bottom - rect.top - mPaint.getFontMetricsInt().bottom + mPaint.getFontMetricsInt().top)
				/ 2 - mPaint.getFontMetricsInt().top;
		canvas.drawText(mData.text, rect.left, y, mPaint);

		// The arrow sits flush with the right padding and is centered on the same band as the
		// text; its bounds are stored so hit-testing matches what was drawn.
		int left = getWidth() - getPaddingRight() - mTmpBmp.getWidth();
		int top = getPaddingTop() + (rect.bottom - rect.top) / 2 - mTmpBmp.getHeight() / 2;
		canvas.drawBitmap(mTmpBmp, left, top, null);

		mUpBmpRect.left = left;
		mUpBmpRect.top = top;
		mUpBmpRect.right = mUpBmpRect.left + mTmpBmp.getWidth();
		mUpBmpRect.bottom = mUpBmpRect.top + mTmpBmp.getHeight();
	}

	private void drawDashLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		int left = getPaddingLeft();
		// The line lies verticalDelta below the left block and runs from the left padding to the
		// full width, ignoring the right padding.
		int y = getPaddingTop() + mData.leftViewHeight + mData.verticalDelta;
		path.reset();
		path.moveTo(left, y);
		path.lineTo(getWidth(), y);
		paint.setPathEffect(effect);
		canvas.drawPath(path, paint);
	}

	/**
	 * Consumes every event. On release the press position is tested against the arrow, and mCount
	 * counts only the presses on the arrow.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Uses the press coordinates, so a gesture counts when it started on the arrow
			// wherever it ends; before the first draw mUpBmpRect is all zeros.
			if (mDownX >= mUpBmpRect.left && mDownX <= mUpBmpRect.right && mDownY >= mUpBmpRect.top
					&& mDownY <= mUpBmpRect.bottom) {
				mCount++;
				String choise = "";
				// The first hit makes mCount 1, so the down arrow and "down" are used; the second
				// makes it 2 and returns to up.
				if (mCount % 2 == 0) {
					mTmpBmp = mUpBmp;
					choise = RIGHTVIEW_UP;
				} else {
					mTmpBmp = mDownBmp;
					choise = RIGHTVIEW_DOWN;
				}
				if (mOnRightViewClickLisetner != null) {
					mOnRightViewClickLisetner.onRightViewClick(choise);
				}
			}
		}
		// Every event triggers a redraw, including ones that miss the arrow.
		invalidate();
		return true;
	}

	private int getTextHeight(Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	public void setData(PageTitleDataModel data) {
		mData = data;
		mUpBmp = BitmapFactory.decodeResource(getResources(), mData.rightViewUpID);
		mDownBmp = BitmapFactory.decodeResource(getResources(), mData.rightViewDownID);
		// data must not be null, since its resource IDs are read at once; a new model always
		// starts on the up arrow.
		mTmpBmp = mUpBmp;
		invalidate();
	}

	public void setOnRightViewClick(OnRightViewClickListener listener) {
		mOnRightViewClickLisetner = listener;
	}

	public interface OnRightViewClickListener {
		public void onRightViewClick(String flag);
	}
}
