/*
 * Adds a clear button to an auto-complete text field: a right-side icon appears while the field
 * has focus and holds text, and a release on that icon empties the field. The view registers
 * itself as its own focus listener and text watcher, so focus changes and edits both decide
 * whether the icon is visible. setClearIconVisible swaps only the right compound drawable, and
 * onTouchEvent tests whether a release falls inside the area that drawable occupies.
 */
package wind.deposit.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import wind.deposit.R;

public class AutoCompleteClearEditText extends AutoCompleteTextView implements View.OnFocusChangeListener, TextWatcher
{
    
    /**
     * Icon shown on the right; it comes from the layout's right drawable if one was given,
     * otherwise from the default selector.
     */
    public Drawable clearIcon;
    
    /**
     * Last focus state reported to onFocusChange, so that onTextChanged only shows the icon while
     * focused.
     */
    public boolean hasFocus;
    
    public AutoCompleteClearEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }
    
    public AutoCompleteClearEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
        {
            clearIcon = getResources().getDrawable(R.drawable.edittext_del_selector);
        }
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing for a drawable with empty bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // This replaces any padding from the layout with only 10 pixels on the right, which sits
        // between the icon and the edge.
        setPadding(0, 0, 10, 0);
        // The field starts with no icon; it appears only after focus arrives with non-empty text.
        setClearIconVisible(false);
        // Because the view is its own focus listener, a later external setOnFocusChangeListener
        // call would replace it and stop the icon from reacting to focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        this.hasFocus = hasFocus;
        if (hasFocus)
        {
            // Gaining focus on a field that already has text shows the icon straight away, without
            // waiting for an edit.
            setClearIconVisible(getText().length() > 0);
        }
        else
        {
            setClearIconVisible(false);
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Edits made while unfocused, such as a programmatic setText, leave the icon hidden.
        if (hasFocus)
        {
            setClearIconVisible(s.length() > 0);
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // The right drawable is non-null only while the icon is visible, so a hidden icon
            // never clears the field.
            if (getCompoundDrawables()[2] != null)
            {
                // a release inside the clear icon's area empties the field
                boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < (getWidth() - getPaddingRight()));
                // With width 600, padding 10 and a 40-pixel icon, totalPaddingRight is 50, so a
                // release at x between 550 and 590 clears the field.
                if (isClean)
                {
                    // Emptying the text calls onTextChanged with length 0, and clearFocus then
                    // calls onFocusChange(false); both of these hide the icon.
                    setText("");
                    clearFocus();
                }
            }
        }
        // The event still reaches the superclass, so normal touch handling runs even after a
        // clear.
        return super.onTouchEvent(event);
    }
    
    public void setClearIconVisible(boolean visible)
    {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are read back and passed on unchanged, so only the
        // right slot is affected.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
