/*
 * A text view that, when inflated with attributes, turns theme style names into colors through
 * BitmapLoader. A normal name and a focus name become a color state selector, and a separate text
 * style name, when it resolves, replaces that selector with one flat color. One-argument
 * setTextSize values are taken as dip, and backgrounds can be set from named drawables.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import ui.bell.DinTextView;
import ui.bell.ViewSelector;

import upload.ThemeStyle;
import upload.BitmapLoader;

import app.common.util.AttrIds;

/**
 * 普通文本View的封装。
 */
public class UITextView extends DinTextView {

    /**
     * Stays -1 when no normal style resolves. Field initializers run before the constructor body
     * even though focuseColor is declared further down.
     */
    private int normalColor = -1;

    public UITextView(Context context,AttributeSet set) {
        super(context, set);

        // The numeric arguments below are positions in AttrIds.frameworkAttrIds.
        TypedArray a = context.obtainStyledAttributes(set, AttrIds.frameworkAttrIds);

        // Returning here also skips applyAttributes and recycle.
        if(a == null)return;

        //普通文本颜色,例如:transparent,white... ...
        normalColorName = a.getString(34);
        focusColorName = a.getString(17);

        ThemeStyle nts = BitmapLoader.loadThemeStyle(normalColorName);
        ThemeStyle fts = BitmapLoader.loadThemeStyle(focusColorName);

        if(nts!=null)this.normalColor = nts.color;
        if(fts!=null)this.focuseColor = fts.color;

        if(nts!=null){
            //设置文本颜色选择器，没有选中色时使用普通色
            this.setTextColor(ViewSelector.textSelector(normalColor,fts==null?normalColor:focuseColor));
        }

        //文本的颜色
        String themeStyleName = a.getString(40);
        ThemeStyle textTheme = BitmapLoader.loadThemeStyle(themeStyleName);
        // Set after the selector, so a text style that resolves wins over the normal/focus pair.
        if(textTheme!=null)this.setTextColor(textTheme.color);

        BitmapLoader.applyAttributes(context, set, this);

        a.recycle();
    }

	public UITextView(Context context) {
        super(context);
    }

    private int focuseColor = -1;

    private String normalColorName;
    private String focusColorName;

    /**
     * Uses applyAttributesExtra and does none of the color handling of the two-argument
     * constructor.
     */
    public UITextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        BitmapLoader.applyAttributesExtra(context, set, this);
    }

    @Override
    public float getTextScaleX() {
        return super.getTextScaleX();
    }

    public void setTextColor(String name ,int defaultColor){
        ThemeStyle textTheme = BitmapLoader.loadThemeStyle(name);
        if(textTheme!=null){
            this.setTextColor(textTheme.color);
        }else{
            this.setTextColor(defaultColor);
        }
    }

    @Override
    public void setTextSize(float textSize){
        // Plain sizes are treated as dip rather than TextView's default scaled-pixel unit, so
        // every one-argument call, including int sizes from UIButton, is in dip.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    public void setBackIcon(String imgName){
        Drawable image = BitmapLoader.loadDrawable(imgName);
        // A name that loads nothing gives null, which removes the background.
        setBackgroundDrawable(image);
    }
}
