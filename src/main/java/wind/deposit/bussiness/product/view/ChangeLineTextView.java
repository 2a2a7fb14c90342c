/*
 * Draws a title and a subtitle on two lines, each with its own size and colour, and reflows a
 * title that is too long. onDraw measures both strings. If the title fits the width, it is drawn
 * above the subtitle. Otherwise it is cut with measureFitLength and the rest moves onto the second
 * line beside the subtitle, shortened with "..." when it still doesn't fit. One shared Paint is
 * switched between the two styles by getFirstPaint and getSecondPaint, so each drawText must
 * follow the matching getter.
 */
package wind.deposit.bussiness.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import util.DensityUtil;

/**
 * 两行不通状态合并显示一行的文本。<br>
 * 例如：标题-副标题形式，当第一行的文本较长的时候，需要截断、或者放不下的时候需要显示到第二行。
 *
 */
public class ChangeLineTextView extends View {

	/**
	 * Index 0 styles the first text and index 1 the second; init and setTextColors fill these.
	 */
	public int[] colors = new int[2];
	public int[] textSizes = new int[2];
	/**
	 * Flag 1 is Paint.ANTI_ALIAS_FLAG.
	 */
	public Paint paint = new Paint(1);// 画笔

	public String firstText, secondText;

	/** 两行的间距 */
	public int lineSpacing = DensityUtil.dpToPx(8f);
	/** 两列的间隔 */
	public int columnGap = DensityUtil.dpToPx(10f);
	/**
	 * Width kept free at the right of the first-line text; measureFitLength also subtracts it from
	 * every limit it is given.
	 */
	public int rightPadding = DensityUtil.dpToPx(6f);
	/** 行偏移值 */
	public int lineOffset = DensityUtil.dpToPx(12f);

	public ChangeLineTextView(Context context) {
		super(context);
		init();
	}

	public ChangeLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChangeLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Copies at most two colours; extra arguments are ignored and missing ones keep their current
	 * values.
	 */
	public void setTextColors(int... colors) {
		int len = colors.length; 
		for (int i = 0; i < len && i < this.colors.length; i++) {
			this.colors[i] = colors[i];
		}
	} 
 
	private Paint getFirstPaint() {
		paint.setTextSize(textSizes[0]);
		paint.setColor(colors[0]);
		return paint;
	}

	private Paint getSecondPaint() {
		paint.setTextSize(textSizes[1]);
		paint.setColor(colors[1]);
		return paint;
	}

	public final void init() {
		colors[0] = Color.parseColor("#333333");
		colors[1] = Color.parseColor("#666666");
		Resources r;
		Context context = getContext();
		// Falls back to system resources when there is no context, so the default sizes can still
		// be converted from dp.
		if (context == null) {
			r = Resources.getSystem();
		} else {
			r = context.getResources();
		}
		textSizes[0] = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15f, r.getDisplayMetrics());
		textSizes[1] = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 13.5f, r.getDisplayMetrics());
	}

	/**
	 * onDraw measures both strings directly, so both should be set before the view draws.
	 */
	public void setTexts(String firstText, String secondText) {
		this.firstText = firstText;
		this.secondText = secondText;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setTextSize(textSizes[0]);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Splits the height into two equal line bands separated by lineSpacing.
		int lineHeight = (height - lineSpacing) / 2;

		Rect firstRect = new Rect(0, 0, width, lineHeight);
		Rect secondRect = new Rect(0, lineHeight + lineSpacing, width, height);

		paint.setTextSize(textSizes[0]);
		float firstWidth = paint.measureText(firstText);
		paint.setTextSize(textSizes[1]);
		float secondWidth = paint.measureText(secondText);

		paint.setTextSize(textSizes[0]);
		FontMetricsInt metrics1 = paint.getFontMetricsInt();
		Rect baseLineRect1 = new Rect(0, lineOffset, width, lineHeight);
		int baseline1 = (baseLineRect1.bottom - baseLineRect1.top - metrics1.bottom + metrics1.top)/2
				+ baseLineRect1.top - metrics1.top;

		paint.setTextSize(textSizes[1]);
		FontMetricsInt metrics2 = paint.getFontMetricsInt();
		// The second band is raised by lineOffset, pulling the two lines toward each other.
		Rect baseLineRect2 = new Rect(0, lineHeight + lineSpacing - lineOffset, width, height);
		int baseline2 = (baseLineRect2.bottom - baseLineRect2.top - metrics2.bottom + metrics2.top)/2 
				+ baseLineRect2.top - metrics2.top;

		// The title fits within the width less 3 dp, so the plain two-line layout is used, with
		// the subtitle at x 0.
		if (firstWidth <= width - DensityUtil.dpToPx(3f)) {// first
			getFirstPaint();
			canvas.drawText(firstText, firstRect.left, baseline1, paint);
			getSecondPaint();
			canvas.drawText(secondText, 0, baseline2, paint);
		} else {
			getFirstPaint();
			int firstLen = measureFitLength(paint, firstText, width
					- rightPadding);
			canvas.drawText(firstText, 0, firstLen, firstRect.left, baseline1,
					paint);
			// 计算两端内容的占位宽度边界
			float secondColumnWidth = width - secondWidth;
			float noOverloadEndPos = secondColumnWidth - columnGap;
			noOverloadEndPos -= paint.measureText("...");

			String forSecondText = firstText.substring(firstLen);

			boolean fix = false;
			if (firstLen < firstText.length()) {
				// 扩展占位
				getFirstPaint();
				float firstLen2 = paint.measureText(forSecondText);
				int firstCols2 = measureFitLength(paint, forSecondText,
						(int) noOverloadEndPos - rightPadding);
				// Taken as fitting when measureFitLength stops at most one character short of the
				// whole remainder.
				if (firstCols2 >= forSecondText.length() - 1) {// 刚好一行放的下
					getFirstPaint();
					FontMetricsInt newMetrics1 = paint.getFontMetricsInt();
					Rect newFirstRect = new Rect(0, lineHeight + lineSpacing - lineOffset,
							(int) firstLen2, height);
					baseline1 = (newFirstRect.bottom - newFirstRect.top- newMetrics1.bottom + newMetrics1.top)/2
							+ newFirstRect.top - newMetrics1.top;
					canvas.drawText(forSecondText, 0, forSecondText.length(),
							newFirstRect.left, baseline1, paint);

					secondColumnWidth = firstLen2 + columnGap;
					getSecondPaint();
					newMetrics1 = paint.getFontMetricsInt();
					Rect secondPos = new Rect((int) secondColumnWidth, lineHeight + lineSpacing - lineOffset, width, height);
					baseline2 = (secondPos.bottom - secondPos.top - newMetrics1.bottom + newMetrics1.top)/2
							+ secondPos.top - newMetrics1.top;
					canvas.drawText(secondText, secondPos.left, baseline2, paint);
				} else {// 放不下，要截断
					// The remainder is too long; the block below right-aligns the subtitle and
					// truncates the remainder.
					fix = true;
				}
			} else {
				// measureFitLength returned the full length, so there is no remainder and the same
				// layout as the fitting case is drawn.
				getFirstPaint();
				canvas.drawText(firstText, firstRect.left, baseline1, paint);
				getSecondPaint();
				canvas.drawText(secondText, 0, baseline2, paint);
				return;
			}
			if (fix){
				// 修正位置
				getSecondPaint();
				// Subtitle drawn right-aligned at the position computed from its own width.
				canvas.drawText(secondText, secondColumnWidth, baseline2, paint);

				getFirstPaint();
				noOverloadEndPos = secondColumnWidth - columnGap;
				noOverloadEndPos -= paint.measureText("...");
				// The remainder is cut so that it plus "..." ends columnGap before the subtitle;
				// it is drawn at the second band's baseline in the first style.
				int secondLen2 = measureFitLength(paint, forSecondText,
						(int) noOverloadEndPos);
				String text2 = forSecondText.substring(0, secondLen2);

				canvas.drawText(text2 + "...", 0,
						secondLen2 + 3, secondRect.left, baseline2, paint);
			}
		}
	}

	/**
	 * 测量适合的字体长度
	 */
	public final int measureFitLength(Paint paint, String str, int maxLen) {
		// An empty or null string fits zero characters.
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		int ret;
		// Scans prefixes upward from length 0 and returns the first length whose width is not
		// below maxLen - rightPadding, or the full length if none reaches it. The returned prefix
		// can therefore touch or pass the limit. Example: with maxLen 100, rightPadding 10 and
		// prefix widths 0, 30, 60, 90, the result is 3.
		int len = str.length();
		// 返回第一个宽度达到上限的位置
		for (ret = 0; ret < len && paint.measureText((CharSequence) str, 0, ret) < maxLen - rightPadding; ret++) {
		}
		return ret;
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		// Only firstText is reported; secondText is never added to events or node info.
		if (!TextUtils.isEmpty(firstText)) {
			event.getText().add(firstText);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		if (!TextUtils.isEmpty(firstText)) {
			info.setText(firstText);
		}
	}
}
