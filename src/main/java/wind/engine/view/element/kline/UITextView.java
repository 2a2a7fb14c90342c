/*
 * Text view that takes its colours from named theme styles in XML attributes and can shorten
 * numbers that are too wide to fit when drawn. The constructor resolves the up, down and default
 * colour names through BitmapLoader and builds a state colour selector from them. When
 * decimalPlaces is set, onDraw rewrites percentages, figures with 亿 or 万, and plain numbers so
 * they fit the view. It does this by calling setText and skipping that frame's drawing.
 */
package wind.engine.view.element.kline;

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

@Deprecated
public class UITextView extends ui.UITextView {
  
    /**
     * -1 turns off all shortening, and onDraw then just draws as the parent class does.
     */
    private int decimalPlaces = -1;
    private int upColor = -1;
    private int downColor = -1;
    /**
     * Text containing this suffix is treated as a percentage in onDraw.
     */
    private String suffix = "%";
    private String upColorName;
    private String downColorName;
    public UITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.customUIAttrs);
        if (a != null) {

            upColorName = a.getString(R.styleable.customUIAttrs_ui_but_upcolor);
            downColorName = a
                    .getString(R.styleable.customUIAttrs_ui_but_downcolor);
            ThemeStyle upColorValue = BitmapLoader.loadThemeStyle(upColorName);
            ThemeStyle downColorValue = BitmapLoader
                    .loadThemeStyle(downColorName);

            if (upColorValue != null) {
                upColor = upColorValue.color;
            }
            if (downColorValue != null) {
                downColor = downColorValue.color;
            }

            // If only the up colour resolves, it is used for both states. If only the down colour
            // resolves, no selector is set.
            if (upColorValue != null) {
                if (downColorValue != null) {
                    setTextColor(ViewSelector.textSelector(upColor, downColor));

                } else {
                    setTextColor(ViewSelector.textSelector(upColor, upColor));
                }

            }

            // Applied after the selector, so a resolved default colour replaces it.
            final ThemeStyle tempColor = BitmapLoader.loadThemeStyle(a
                    .getString(R.styleable.customUIAttrs_ui_but_default_color));
            if (tempColor != null) {
                setTextColor(tempColor.color);
            }

        }
        BitmapLoader.applyAttributesExtra(context, attrs, (View) this);
    }


    @Override
	public void setVisibility(int visibility) {
		// Only passes real visibility changes on to the parent class.
		if(visibility != getVisibility()){
			super.setVisibility(visibility);
		}
	}
    
	@Override
	public void onDraw(Canvas canvas) {
		String string = getText().toString();
		if(string.indexOf("1470") >=0 )
			Log.v("log","~~~~ === " + string);
		if(-1==decimalPlaces){
			super.onDraw(canvas);
			return;
		}
		
		try {
			// Percentage branch. The first width test ignores padding; the second includes it. If
			// the rounded value plus suffix still does not fit, the int cast truncates toward
			// zero, so 12.35 becomes "12%" and -3.7 becomes "-3%".
			if(string.indexOf(suffix)>=0){
				float textWidth = getPaint().measureText(getText().toString());
				if(textWidth > getWidth()){
					double numberValue = Double.parseDouble(getText().toString().replace(suffix, ""));
					float numberData = DecimalRounder.roundToFloat(numberValue, decimalPlaces);
					if(getWidth()>0&&getPaint().measureText(numberData+suffix) + getPaddingRight()+getPaddingLeft()> getWidth()){
						// Returning after setText skips drawing in this pass; the replaced text is
						// drawn on a later pass.
						super.setText(((int)numberData)+suffix);
						return;
					}else{
						super.setText(DecimalRounder.format((double) numberData, decimalPlaces)+suffix);
						return;
					}
				}
			}else if(string !=null && string.trim().length()>0
						&& getWidth()>0
						&&getPaint().measureText(string) + getPaddingRight()+getPaddingLeft() > getWidth()){
					// Non-percentage text that is too wide keeps only its integer part, with 亿
					// tried first and then 万. Example: "12.58亿" becomes "12亿" and "1234.56"
					// becomes "1234". If the text does not parse, the error is logged and the text
					// is kept.
					try{
						//首选 显示亿
						if(string.indexOf("亿")>=0){
							super.setText(((int)Float.parseFloat(string.replace("亿", "")))+"亿");
							return;
						}
						//次选 显示万
						if(string.indexOf("万")>=0){
							super.setText(((int)Float.parseFloat(string.replace("万", "")))+"万");
							return;
						}
						
						super.setText(String.valueOf((int) Float.parseFloat(string)));
					}catch(Exception e){
						e.printStackTrace();
					}
			}
		} catch (Exception e) {
			// If the percentage text fails to parse, the text is set to itself and then drawn
			// unchanged.
			super.setText(getText().toString());
			e.printStackTrace();
		}
		super.onDraw(canvas);

	}
}
