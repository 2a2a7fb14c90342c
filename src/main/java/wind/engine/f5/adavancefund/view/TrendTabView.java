/*
 * Draws a bordered strip 30 dp high holding three texts side by side: a date, "valueName：value"
 * and "contrastValueName：contrastValue". The gaps are equal, and each value is colored by its
 * sign. setValue stores the date and the two values and requests a redraw; the name setters only
 * take effect on the next redraw.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtil;

public class TrendTabView extends View {

	private int FONT_SIZE = DensityUtil.spToPx(10.0F);
	private Paint mPaint = new Paint();
	private static final int SPACE = DensityUtil.dpToPx(5.0F);
	private static final int RECT_HETGHT = DensityUtil.dpToPx(30.0F);

	/**
	 * Colors in packed ARGB int form, as Paint.setColor takes them.
	 */
	private static final int RECTCOLOR = -5006228;
	private static final int TEXT_COLOR = -5332076;
	private static final int VALUE_COLOR_RED = -131072;
	private static final int VALUE_COLOR_RREEN = -15423232;

	private String valueName;
	private String date;
	private String value;

	private String contrastValueName;
	private String contrastValue;

	public TrendTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrendTabView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setValue(String date, String value, String contrastValue) {
		this.date = date;
		this.value = value;
		this.contrastValue = contrastValue;
		invalidate();
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public void setContrastValueName(String contrastValueName) {
		this.contrastValueName = contrastValueName;
	}

	private int mWidth;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// Width is read again on every draw, so a resize changes the spacing of the texts.
		mWidth = getMeasuredWidth();
		
		drawTab(canvas);
	}

	private void drawTab(Canvas canvas) {
		// Empty or null fields are overwritten with "--" in the fields themselves, so the
		// placeholder stays until setValue supplies new text.
		if (TextUtils.isEmpty(date)) {
			date = "--";
		}

		if (TextUtils.isEmpty(value)) {
			value = "--";
		}

		if (TextUtils.isEmpty(contrastValue)) {
			contrastValue = "--";
		}

		// 画框
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(FONT_SIZE);
		mPaint.setColor(RECTCOLOR);

		canvas.drawRect(0, 0, mWidth, RECT_HETGHT, mPaint);
		drawTabText(canvas);
	}

	private void drawTabText(Canvas canvas) {

		float dateW = mPaint.measureText(date);
		float valueW = mPaint.measureText(valueName + "：" + value);
		float contrastValueW = mPaint.measureText(contrastValueName + "："
				+ contrastValue);

		// 等分宽度
		float padding = (mWidth - dateW - valueW - contrastValueW) / 4;

		// 设置文字颜色
		mPaint.setColor(TEXT_COLOR);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);

		// 画字
		canvas.drawText(date, padding, SPACE + RECT_HETGHT / 2, mPaint);
		// Each name label and its value are drawn separately, so the value can have its own color;
		// the value starts where the label's measured width ends.
		canvas.drawText(valueName + "：", padding * 2 + dateW, SPACE
				+ RECT_HETGHT / 2, mPaint);

		// A leading "-" marks a negative value and selects VALUE_COLOR_RREEN; the "--" placeholder
		// and everything else use VALUE_COLOR_RED.
		if (value.startsWith("-") && !value.equalsIgnoreCase("--")) {
			mPaint.setColor(VALUE_COLOR_RREEN);
		} else {
			mPaint.setColor(VALUE_COLOR_RED);
		}

		canvas.drawText(value, padding * 2 + dateW
				+ mPaint.measureText(valueName + "："), SPACE + RECT_HETGHT / 2,
				mPaint);
		mPaint.setColor(TEXT_COLOR);
		canvas.drawText(contrastValueName + "：", padding * 3 + dateW + valueW,
				SPACE + RECT_HETGHT / 2, mPaint);

		if (contrastValue.startsWith("-") && !contrastValue.equalsIgnoreCase("--")) {
			mPaint.setColor(VALUE_COLOR_RREEN);
		} else {
			mPaint.setColor(VALUE_COLOR_RED);
		}
		canvas.drawText(contrastValue, padding * 3 + dateW + valueW
				+ mPaint.measureText(contrastValueName + "："), SPACE
				+ RECT_HETGHT / 2, mPaint);

	}
}
