/*
 * Amount input with a clear icon at its right edge. The icon is the right compound drawable, shown
 * only while the field has focus and holds text; an ACTION_UP on it empties the field. Each text
 * change also passes through onTextChanged. It keeps at most two decimal places, turns a lone "."
 * into "0.", and cuts a leading zero that is not followed by a point back to "0".
 */
package wind.deposit.windtrade.tradeplatform.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import wind.deposit.R;

public class RedeemEditText extends EditText  
implements View.OnFocusChangeListener, TextWatcher {  
  
  
/** 删除按钮的引用 */  
public Drawable clearIcon;  

/** 控件是否有焦点 */  
public boolean hasFocus;
  
public RedeemEditText(Context context, AttributeSet attrs) {  
    this(context, attrs, android.R.attr.editTextStyle);  
}  
  
public RedeemEditText(Context context, AttributeSet attrs, int defStyle) {  
    super(context, attrs, defStyle);  
  
    //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片  
    clearIcon = getCompoundDrawables()[2];  
    if (clearIcon == null) {  
        clearIcon = getResources().getDrawable(R.drawable.edittext_del_selector);  
    }  
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());  
    //默认设置隐藏图标  
    setPadding(0, 0, 10, 0);
    setClearIconVisible(false);  
    //设置焦点改变的监听  
    setOnFocusChangeListener(this);  
    //设置输入框里面内容发生改变的监听  
    addTextChangedListener(this);  
}  
  
@Override  
public void onFocusChange(View v, boolean focus) {  
    // Stored so that onTextChanged shows the icon only while the field is focused.
    hasFocus = focus;
    if (focus) {  
        boolean isVisible = getText().length() > 0;
        setClearIconVisible(isVisible);  
    } else {  
        setClearIconVisible(false);  
    }  
}  
  
  
//对应TextWatcher接口  
@Override  
public void afterTextChanged(Editable s) {  
}  
  
//对应TextWatcher接口  
@Override  
public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
}  
  
//对应TextWatcher接口  
@Override  
public void onTextChanged(CharSequence s, int start, int before, int count) {  
    if (hasFocus) {  
        setClearIconVisible(s.length() > 0);  
    }  
    
    // Each setText in this method runs onTextChanged again on the new text, which already meets
    // the rule, so it stops after one round. "12.345" becomes "12.34", with the cursor at the end.
    if (s.toString().contains(".")) {
        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            this.setText(s);
            this.setSelection(s.length());
        }
    }
    
    // A text of just "." becomes "0.", with the cursor after the point.
    if (s.toString().trim().substring(0).equals(".")) {
        s = "0" + s;
        this.setText(s);
        this.setSelection(2);
    }
    
    // "05" becomes "0" while "0.5" is kept. return ends this call after the rewrite.
    if (s.toString().startsWith("0")
            && s.toString().trim().length() > 1) {
        if (!s.toString().substring(1, 2).equals(".")) {
            this.setText(s.subSequence(0, 1));
            this.setSelection(1);
            return;
        } 
    }
}  
  
/** 
 * 设置删除图标的显示与隐藏 
 * @param visible 
 */  
public void setClearIconVisible(boolean visible) {  
    Drawable rightIcon = visible ? clearIcon : null;  
    // Keeps the left, top and bottom drawables. A hidden icon is stored as null, which is what
    // onTouchEvent tests.
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);  
}  
  
  
@Override  
public boolean onTouchEvent(MotionEvent event) {  
    if (event.getAction() == MotionEvent.ACTION_UP) {         
        if (getCompoundDrawables()[2] != null) {  
              
            // The hit area covers the icon and its drawable padding: from the width minus the
            // total right padding up to the width minus the plain right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())  
                    && (event.getX() < ((getWidth() - getPaddingRight())));  
                      
            if (touchable) {  
                this.setText("");  
            }  
        }    
    }  
      
    // The event still goes to EditText after the text is cleared.
    return super.onTouchEvent(event);  
}  
  
  
  
  
}
