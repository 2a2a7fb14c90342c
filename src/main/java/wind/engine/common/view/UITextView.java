/*
 * Text view that colours itself from theme-style names given as layout attributes and, when
 * decimalPlaces is not -1, shortens numeric text that is wider than the view. The constructor
 * resolves each name through BitmapLoader.loadThemeStyle and sets colours before
 * BitmapLoader.applyAttributes runs; onDraw rewrites the text through super.setText and, on a
 * shortening pass, returns without drawing.
 */
package wind.engine.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import net.zenmenia.format.DecimalRounder;

import ui.bell.ViewSelector;

import upload.ThemeStyle;
import upload.BitmapLoader;

import wind.deposit.R;

/**
 * 从自定义属性读取颜色，构造成 ThemeStyle 后设置文字颜色；绘制时按宽度截短数字显示。
 */
@Deprecated
public class UITextView extends ui.UITextView {

	private String startColorName;
	private String endColorName;
	private int startColor = -1;
	private int endColor = -1;

	@Override
	public void setVisibility(int visibility) {
		// Skips the super call when the visibility is unchanged, so repeated calls with the same
		// value do nothing.
		if(visibility!=getVisibility())
			super.setVisibility(visibility);
	}

	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray  typedArray = context.obtainStyledAttributes(attrs, R.styleable.customUIAttrs);
		if(typedArray!=null) {
			// Attributes 38 and 39 hold theme-style names; a name loadThemeStyle returns null for
			// leaves the matching colour at -1.
			startColorName = typedArray.getString(38);
			endColorName = typedArray.getString(39);
			ThemeStyle startColorValue = BitmapLoader.loadThemeStyle(startColorName);
			ThemeStyle endColorValue = BitmapLoader.loadThemeStyle(endColorName);
			if(startColorValue!=null) startColor = startColorValue.color;
			if(endColorValue!=null) endColor = endColorValue.color;
			if(startColorValue!=null) {
				// The end colour falls back to the start colour when missing, so the selector then
				// gets one colour for both arguments.
				setTextColor(ViewSelector.textSelector(startColor, endColorValue==null?startColor:endColor));
			}
			String colorDefiningString = typedArray.getString(37);
			ThemeStyle colorValue = BitmapLoader.loadThemeStyle(colorDefiningString);
			if(colorValue!=null){
				// Runs after the selector, so a resolvable attribute 37 replaces the start/end
				// colours.
				setTextColor(colorValue.color);

			}

		}
		BitmapLoader.applyAttributes(context, attrs, (View) this);
	}


	
	/**
	 * -1 leaves the text untouched in onDraw; any other value turns on shortening and gives the
	 * rounding digits.
	 */
	private int  decimalPlaces 	= -1;
	private	String unit			= "%";  //单位
	
	@Override
	public void onDraw(Canvas canvas){
		
		String value=getText().toString();
		if(value.indexOf("1470")>=0){
			Log.v("log", "~~~~ === " + value);
		}
		if(decimalPlaces==-1){ //不做处理，直接 显示字符串
			super.onDraw(canvas);
		}else{
			
			try {
				
				//默认是有单位的
				if(value.indexOf(unit)>=0){
					
					/**
					 * 计算宽度
					 */
					if(getPaint().measureText(getText().toString())>getWidth()){
						
						// Example: "12.3456%" with decimalPlaces 2 rounds to 12.35; if "12.35%"
						// plus padding still overflows, only "12%" is set.
						float strvalue=DecimalRounder.roundToFloat(Double.parseDouble(getText().toString().replace(unit, "")),decimalPlaces);
						
						// 比较宽度
						if(getWidth()>0&&getPaint().measureText(strvalue+unit)+getPaddingRight()+getPaddingLeft()>getWidth()){
							super.setText((int)strvalue+unit);
						}else{
							super.setText(DecimalRounder.formatDecimal((double) strvalue, decimalPlaces)+unit);
						}
						
						// Returns without super.onDraw, so this pass draws nothing.
						return ;
					}
				}else{
					String strvalue=getText().toString();
					
					/**
					 * 计算宽度
					 */
					if(strvalue!=null&&strvalue.trim().length()>0&&getWidth()>0&&getPaint().measureText(strvalue)+getPaddingRight()+getPaddingLeft()>getWidth()){


						// A 亿 or 万 suffix is kept while the number is cut to its integer part,
						// e.g. "123.45万" becomes "123万"; a parse failure is printed and the
						// unchanged text is drawn.
						try {
							if(strvalue.indexOf("亿")>=0){
								strvalue=strvalue.replace("亿", "");
								super.setText((int)Float.parseFloat(strvalue)+"亿");
								return ;
							}else if(strvalue.indexOf("万")>=0){
								strvalue=strvalue.replace("万", "");
								super.setText((int)Float.parseFloat(strvalue)+"万");
								return ;
							}else{
								super.setText(String.valueOf(((int)Float.parseFloat(strvalue))));
							}
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				super.setText(getText().toString());
				e.printStackTrace();
			}
			
			super.onDraw(canvas);
		}

	}
	
}
