/*
 * Draws one comparison row in a 15dp-high strip. On the left is the name, spread to the width of
 * the group's longest name. In the middle is an outlined bar filled in proportion to progress over
 * maxValue, and on the right is the value with its unit. setData stores the values and asks for a
 * new layout and draw; all drawing happens in draw, which takes its positions from the current
 * width. The row named 本产品 uses stronger colours for its name, bar and number.
 */
package wind.engine.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.zenmenia.format.DecimalRounder;

import util.DensityUtil;

/**
 * 对比条形条：名字、进度条和数值
 */
public class IncomeCompareItem extends View {

	
	private String name;
	private String value;
	private float progress;
	private float maxValue;
	
	private static final int itemHeight = DensityUtil.dpToPx(15.0F);

	static {
		DensityUtil.dpToPx(4.0F);
	}

	private Paint paint = new Paint();
	private static final int smallTextSize = DensityUtil.spToPx(14.0F);
	private static final int largeTextSize = DensityUtil.spToPx(16.0F);
	private static final int barPadding = DensityUtil.dpToPx(10.0F);
	
	private float referenceWidth;
	private float charSpacing;
	private float charWidth;
	private char currentChar;
	private String referenceText;
	
	private int viewWidth;
	
	
	public IncomeCompareItem(Context context) {
		super(context);
		// Rows are sized as full-width strips in a LinearLayout; IncomeCompareView relies on these
		// params being LinearLayout.LayoutParams when it sets their margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
		this.setLayoutParams(layoutParams);
	}

	public IncomeCompareItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
		this.setLayoutParams(layoutParams);
	}

	/**
	 * 
	 * @param name 名字
	 * @param value 值
	 * @param maxNameLen 该组名字的最大字数
	 * @param maxName 字数最长的名字
	 * @param pro 进度
	 * @param maxPro 最大进度
	 */
	public final void setData(String name, String value, int maxNameLen, String maxName, float pro, float maxPro){
		this.name = name;
		this.value = value;
		this.referenceText = maxName;
		this.progress = pro;
		this.maxValue = maxPro;
		requestLayout();
		postInvalidate();
	}
	
	private float textBaseline;
	private float barEnd;
	private float valueWidth;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		viewWidth = getWidth();
		paint.setAntiAlias(true);
		
		paint.setTextSize(smallTextSize);
		if("本产品".equals(name)){
			paint.setColor(0xffff9600);
		}else
			paint.setColor(0xff8e7d69);
		Paint.FontMetrics fm = paint.getFontMetrics();
		textBaseline = fm.descent - fm.ascent;
		
		////////////////////////////////////// 名字
		float rate = progress/maxValue;
		if(!TextUtils.isEmpty(name)){
			if(name.length() <= 1){
				canvas.drawText(name, 0, textBaseline - DensityUtil.dpToPx(3.0F), paint);
			}else{
				referenceWidth = paint.measureText(referenceText);
				// The gap between characters stretches the name to the reference width: with a
				// 56px reference and a two-character 28px name the gap is 28, so with 14px glyphs
				// the second glyph starts at 14 + 28 = 42.
				charSpacing = (referenceWidth - paint.measureText(name))/(name.length()-1);
				charWidth = paint.measureText("宝");
				for(int i =0; i<name.length(); i++){
					currentChar = name.charAt(i);
					canvas.drawText(String.valueOf(currentChar), 0 + charWidth*i + charSpacing*i, textBaseline - DensityUtil.dpToPx(3.0F), paint);
				}
			}
		} 

		////////////////////////////////////// 进度条
		//边框
		if("本产品".equals(name))
			paint.setColor(0xffff9600);
		else paint.setColor(0xffd6c68e);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.5f);
		// The bar runs from a fifth of the width plus padding to four fifths minus twice the
		// padding; at width 500 with 20px padding that is 120 to 360, so a rate of 0.5 fills to
		// 240.
		float left = viewWidth/5 + barPadding;
		canvas.drawRect(left, 0, (viewWidth<<2)/5-(barPadding<<1), itemHeight, paint);
		//实心进度
		paint.setStyle(Paint.Style.FILL);
		// A zero maximum draws an empty bar, and a value equal to the maximum is drawn to the
		// exact right edge rather than through the float rate.
		if(maxValue == 0){
			barEnd = left;
		}else if(progress == maxValue){
			barEnd =(float)((viewWidth<<2)/5-(barPadding<<1));	
		}else barEnd =((viewWidth<<2)/5-(barPadding<<1)-left)*rate+left; 
		
		canvas.drawRect(left, 0, barEnd, itemHeight, paint); 
		
		
		/////////////////////////////////////// 数字
		if("本产品".equals(name))
			paint.setColor(0xffff6600);
		else paint.setColor(0xff5e5e5e); 
		paint.setTextSize(largeTextSize);
		
		String v = value;
		// The value must be empty or parse as a number; above 10000 it is shown divided by 10000
		// and rounded to two places, so 25000 becomes 2.5, and the unit after it switches to 万.
		if(!TextUtils.isEmpty(v)){
			double t = Double.parseDouble(v);
			double d = 10000.0;
			if(t>d)
				v = DecimalRounder.format(t/d, 2) ;
			
		}else v = "";
		
		valueWidth = paint.measureText(v);
		// The number ends where the unit column begins; that column's width is taken from 元
		// whichever unit follows.
		canvas.drawText(v, viewWidth-valueWidth-paint.measureText("元"), textBaseline - DensityUtil.dpToPx(3.0F), paint);

		paint.setColor(0xffB5B5B5);
		paint.setTextSize(smallTextSize);
		// An empty value shows only "--" in the unit column.
		if(!TextUtils.isEmpty(this.value)){
			if(Double.parseDouble(this.value) > 10000){
				canvas.drawText("万", viewWidth-paint.measureText("万"), textBaseline - DensityUtil.dpToPx(3.0F), paint);
			}else{
				canvas.drawText("元", viewWidth-paint.measureText("元"), textBaseline - DensityUtil.dpToPx(3.0F), paint);
			}
		}else{
			canvas.drawText("--", viewWidth-paint.measureText("--"), textBaseline - DensityUtil.dpToPx(3.0F), paint);
		}
	}
}
