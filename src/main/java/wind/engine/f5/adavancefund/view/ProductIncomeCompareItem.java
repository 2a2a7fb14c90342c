/*
 * Draws one animated row of a comparison chart: a name spread to the width of the longest name, a
 * horizontal bar whose length is value divided by maxScale, and the value with its unit
 * right-aligned. Each draw lengthens the bar by one of shares steps and invalidates again until
 * the full length is reached. While maxScale is 0 nothing beyond the default View drawing happens.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import util.DensityUtil;

public class ProductIncomeCompareItem extends View {
	/**
	 * Animation step, counting from 0 up to shares; it is only set in the constructors, so data
	 * set after the animation ends appears at full length at once.
	 */
	private int currentIndex;
	private Paint mPaint;
	private char charName; // 用于冲分字符串
	/** item的高度 */
	private static final int ITME_HEIGHT = DensityUtil.dipToPx(15f);
	/** 字体大小 */
	private static final int FONT_SIZE = DensityUtil.spToPx(14f);
	/** 字体 */
	private static final int BLACK_SIZE = DensityUtil.spToPx(16f);
	/** 间隔 <b>默认值10 </b> */
	private static final int SPACE = DensityUtil.dipToPx(10f);
	/** 橘黄色 */
	private static final int RECT_COLOR = 0xFFFF9600;
	/** 默认方框颜色 */
	private static final int DEFAULE_RECT_COLOR = 0xFFD6C68E;
	/** 名称字体颜色 */
	private static final int FONT_COLOR = 0xFF8E7D69;
	/** 浅黑色 */
	private static final int VALUE_COLOR = 0xFF5E5E5E;
	/** 数据总份数：50 */
	private float shares = 50;
	private String name;
	private String value;
	private String unit;
	private float scale;
	private int mWidth;
	private float maxScale;
	private float tmpHeight;
	private float endX;
	private String longStr;
	private float nameWidth;
	private float nameSpace;
	private float itemNameWidth;

	public ProductIncomeCompareItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		currentIndex = 0;
		init();
	}

	public ProductIncomeCompareItem(Context context) {
		super(context);
		mPaint = new Paint();
		currentIndex = 0;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The view sets its own LinearLayout params of fixed height, so it expects a LinearLayout
		// parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ITME_HEIGHT);
		setLayoutParams(params);
	}

	public void setData(String name, String value, String unit, String longstr, float maxScale) {
		this.name = name;
		this.value = value;
		this.unit = unit;
		this.longStr = longstr;
		this.maxScale = maxScale;
		requestLayout();
		postInvalidate();
	}

	/**
	 * 设置份数,<b>默认是50</b>
	 * 
	 * @param shares
	 */
	public void setShares(float shares) {
		// A zero is ignored, which keeps the per-step bar width in draw finite.
		if (shares != 0) {
			this.shares = shares;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		mWidth = getWidth();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(FONT_SIZE);
		// Rows whose name contains both 本 and 产品 get the highlight color for both name and bar.
		if (name.contains("本") && name.contains("产品")) {
			mPaint.setColor(RECT_COLOR);
		} else {
			mPaint.setColor(FONT_COLOR);
		}
		tmpHeight = getChatHeight();
		// A non-numeric value leaves scale at its previous value, which starts at 0.
		if (!TextUtils.isEmpty(value) && !value.equals("--")) {
			try {
				scale = Float.parseFloat(value);
			} catch (Exception e) {
			}
		}

		if (maxScale != 0) {
			// 计算投资进度(1/5的长度)
			// 长度的比例
			float proportion = scale / maxScale;
			// 姓名
			if (!TextUtils.isEmpty(name)) {
				if (name.length() <= 1) {
					// 纠正
					canvas.drawText(name, 0, tmpHeight - DensityUtil.dipToPx(3f), mPaint);
				} else {
					// 将姓名息分开计算，保证姓名的长度都与最长名称相同
					
					nameWidth = mPaint.measureText(longStr);
					// Spreads the leftover width over the gaps: longStr 112 px wide and a
					// 4-character name 56 px wide give (112 - 56) / 3 ≈ 18.7 px per gap.
					// Characters are stepped by the width of one fixed glyph, not each character's
					// own width.
					nameSpace = (nameWidth - mPaint.measureText(name)) / (name.length() - 1);
					itemNameWidth = mPaint.measureText("宝");
					for (int i = 0; i < name.length(); i++) {
						charName = name.charAt(i);
						canvas.drawText(String.valueOf(charName), itemNameWidth * i
								+ 0 +nameSpace * i, tmpHeight - DensityUtil.dipToPx(3f), mPaint);
					}

				}
			}
			// 画方框
			if (name.contains("本") && name.contains("产品")) {
				mPaint.setColor(RECT_COLOR);
			} else {
				mPaint.setColor(DEFAULE_RECT_COLOR);
			}
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth((float) 0.5);
			// The bar spans from one fifth of the width plus SPACE to at most four fifths.
			float startX = (float) mWidth / 5 + SPACE;
			if (scale == maxScale) {
				endX = (float) ((mWidth << 2) / 5);
			} else {
				// E.g. width 500 and SPACE 20 give startX 120 and a full end of 400; proportion
				// 0.5 gives endX = (400 - 120) * 0.5 + 120 = 260.
				endX = ((mWidth << 2) / 5 - startX) * proportion + startX;
			}

			// With shares 50 each frame adds (260 - 120) / 50 = 2.8 px until currentIndex reaches
			// shares.
			canvas.drawRect(startX, 0, startX + ((endX - startX) / shares) * currentIndex, ITME_HEIGHT, mPaint);
			if (currentIndex < shares) {
				currentIndex++;
				invalidate();
			}
			// 画数值
			mPaint.setColor(VALUE_COLOR);
			mPaint.setTextSize(BLACK_SIZE);
			// Value and unit are right-aligned to the full view width; an empty value shows "--".
			if (!TextUtils.isEmpty(value)) {
				canvas.drawText(value + unit, (float) mWidth - mPaint.measureText(value + unit), tmpHeight
						- DensityUtil.dipToPx(3f), mPaint);
			} else {
				canvas.drawText("--", (float) mWidth - mPaint.measureText("--"), tmpHeight - DensityUtil.dipToPx(3f),
						mPaint);
			}

		} 
	}

	/**
	 * Font height from ascent to descent; draw lifts it by 3 dp and uses it as the text baseline.
	 */
	private float getChatHeight() {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		return fm.descent - fm.ascent;
	}
}
