/*
 * Draws a section header row: a coloured vertical bar at the left, a title beside it, an optional
 * arrow bitmap at the right and a dashed grey line underneath. init loads both arrow images and
 * starts with the up image. onMeasure fixes the height from the text's font metrics plus
 * verticalDelta. onDraw paints nothing until setTitle supplies text. Touch handling keeps the
 * press point, and on release over the arrow's last drawn box it swaps the image and reports "up"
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

import util.DensityUtil;

import wind.deposit.R;

public class SectionView1 extends View {

	protected Paint mPaint;// 画笔
	protected Bitmap mDownBmp;// 右边箭头下箭头图片
	protected Bitmap mUpBmp;// 右边箭头上箭头图片
	protected Bitmap mTmpBmp;

	/**
	 * Starts at 0, so an even count matches the up image that init shows first.
	 */
	protected int mCount = 0;

	/**
	 * Hit box of the arrow as it was last drawn; drawRightView refreshes it and dispatchTouchEvent
	 * reads it.
	 */
	protected Rect mUpBmpRect;

	/**
	 * Saved on ACTION_DOWN so the release test checks where the press began, not where the finger
	 * lifted.
	 */
	protected int mDownX, mDownY;

	public static final String RIGHTVIEW_UP = "up";
	public static final String RIGHTVIEW_DOWN = "down";

	public boolean isShowRight = false;// 右边箭头是否显示

	public int textSize = DensityUtil.spToPx(13.0F);// 标题文本大小
	public int TextColor = Color.parseColor("#020100");
	public int leftViewColor = Color.parseColor("#FFb39c60");// 左边竖线的颜色
	public int leftViewWidth = DensityUtil.dpToPx(3.0F);// 左边竖线的宽度
	public int leftViewHeight = DensityUtil.dpToPx(12.0F);// 左边竖线的长度
	/**
	 * These resource IDs are read only in init, which only the constructors call, so changing them
	 * later does not reload the bitmaps.
	 */
	public int rightViewUpID = R.drawable.span_up_arrow;// 右边上箭头图片资源
	public int rightViewDownID = R.drawable.span_down_arrow;// 右边下箭头图片资源
	public int dashLineColor = Color.GRAY;// 虚线颜色
	public int verticalDelta = DensityUtil.dpToPx(4.0F);// 垂直方向的间距
	public int leftViewTOtitle = DensityUtil.dpToPx(8.0F);// 左边竖线和标题的距离

	public String text;
	protected Rect rect;

	public SectionView1(Context context) {
		super(context);
		init();
	}

	public SectionView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SectionView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		isShowRight = false;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		rect = new Rect();
		mUpBmpRect = new Rect();
		mUpBmp = BitmapFactory.decodeResource(this.getResources(),
				rightViewUpID);
		mDownBmp = BitmapFactory.decodeResource(this.getResources(),
				rightViewDownID);
		mTmpBmp = mUpBmp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With the arrow hidden the height starts at the bar height; with it shown it is the
		// larger of the bar and arrow heights.
		int maxHeight = leftViewHeight;

		if (mUpBmp != null && isShowRight) {
			maxHeight = mUpBmp.getHeight();
			maxHeight = leftViewHeight > maxHeight ? leftViewHeight : maxHeight;
		}

		// 有画笔时以文本高度为准
		if (mPaint != null) {
			mPaint.setTextSize(textSize);
			Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
			// mPaint is set by init in every constructor, so the full text height (bottom minus
			// top) replaces the bar/arrow value chosen above.
			maxHeight = fm.bottom - fm.top;
		}

		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				maxHeight + verticalDelta, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Not even the background is painted before a title exists.
		if (text == null) {
			return;
		}
		canvas.drawColor(Color.parseColor("#f7f7f5"));
		drawLeftView(canvas);
		drawRightView(canvas);
		drawDashLine(canvas);
	}

	/**
	 * Shared by every drawDashLine call; the path is reset each time before reuse.
	 */
	Path path = new Path();
	/**
	 * Dashes and gaps of 5 px each, with the pattern starting 1 px in.
	 */
	PathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);

	private void drawDashLine(Canvas canvas) {
		Paint paintline2 = new Paint();
		paintline2.setStyle(Paint.Style.STROKE);
		paintline2.setColor(Color.GRAY);
		int x1 = getPaddingLeft();
		// The line sits verticalDelta below the bottom of the left bar.
		int y = getPaddingTop() + leftViewHeight + verticalDelta;
		path.reset();
		path.moveTo(x1, y);
		path.lineTo(this.getWidth(), y);
		paintline2.setPathEffect(effect);
		canvas.drawPath(path, paintline2);
	}

	private void drawLeftView(Canvas canvas) {
		rect.left = this.getPaddingLeft();
		rect.top = this.getPaddingTop();
		rect.right = rect.left + leftViewWidth;
		rect.bottom = rect.top + leftViewHeight;
		mPaint.setColor(leftViewColor);
		canvas.drawRect(rect, mPaint);

	}

	private void drawRightView(Canvas canvas) {

		mPaint.setTextSize(textSize);
		mPaint.setColor(TextColor);

		// The title starts after the bar plus the leftViewTOtitle gap.
		rect.left = this.getPaddingLeft() + leftViewWidth + leftViewTOtitle;
		rect.top = this.getPaddingTop();

		rect.bottom = rect.top + leftViewHeight;
		// Centres the text box inside the bar height, then subtracts the negative top to reach the
		// baseline. For a bar of 12 with top -14 and bottom 4: (12 - 18) / 2 = -3, so y = 0 - 3 +
		// 14 = 11.
		int y = rect.top
				+ (rect.bottom - rect.top - mPaint.getFontMetricsInt().bottom + mPaint
						.getFontMetricsInt().top) / 2
				- mPaint.getFontMetricsInt().top;

		canvas.drawText(text, rect.left, y, mPaint);
		if (isShowRight) {
			// The arrow is right-aligned against the right padding and centred vertically on the
			// bar.
			int leftX = this.getWidth() - this.getPaddingRight()
					- mTmpBmp.getWidth();
			int topY = this.getPaddingTop() + (rect.bottom - rect.top) / 2
					- mTmpBmp.getHeight() / 2;

			canvas.drawBitmap(mTmpBmp, leftX, topY, null);
			// Records where the current image landed so the next release can be tested against it.
			mUpBmpRect.left = leftX;
			mUpBmpRect.top = topY;
			mUpBmpRect.right = mUpBmpRect.left + mTmpBmp.getWidth();
			mUpBmpRect.bottom = mUpBmpRect.top + mTmpBmp.getHeight();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = (int) event.getX();
			mDownY = (int) event.getY();
			// Only presses on the arrow are counted, on release, and the parity picks the next arrow
			// state. The first press gives 1, which means down; the second gives 2, which means
			// up.
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isShowRight) {

				if (mDownX >= mUpBmpRect.left && mDownX <= mUpBmpRect.right
						&& mDownY >= mUpBmpRect.top
						&& mDownY <= mUpBmpRect.bottom) {
					mCount++;
					String action;
					if (mCount % 2 == 0) {
						mTmpBmp = mUpBmp;
						action = RIGHTVIEW_UP;
					} else {
						mTmpBmp = mDownBmp;
						action = RIGHTVIEW_DOWN;
					}
					if (mOnRightViewClickLisetner != null) {
						mOnRightViewClickLisetner.onRightViewClick(action);
					}
				}
			}

		}
		// Redraws after every event so a swapped arrow shows at once.
		invalidate();

		// Claiming every event keeps the later ACTION_UP coming to this view after ACTION_DOWN.
		return true;
	}

	private int getTextHeight(Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		this.text = text;
		invalidate();
	}

	private OnRightViewClickListener mOnRightViewClickLisetner;

	public void setOnRightViewClick(OnRightViewClickListener onRightViewClick) {
		mOnRightViewClickLisetner = onRightViewClick;
	}

	public interface OnRightViewClickListener {
		public void onRightViewClick(String action);
	}

	/**
	 * 是否显示右边的箭头
	 * 
	 * @param isShowRight
	 */
	public void setShowRight(boolean isShowRight) {
		// Neither redraws nor remeasures here; the arrow appears or vanishes at the next measure
		// and draw.
		this.isShowRight = isShowRight;
	}
}
