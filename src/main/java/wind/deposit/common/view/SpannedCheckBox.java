/*
 * Provides a check box whose button drawable is tracked, so that a release on the text part of the
 * control can be sent to a listener instead of toggling the box. Each constructor installs the
 * spanned_checkbox_selector drawable through the overridden setButtonDrawable, which records it.
 * onTouchEvent then compares the release position with that drawable's current bounds.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import app.business.service.item.fragment.adapter.SpanTextClickHandler;

import wind.deposit.R;

public class SpannedCheckBox extends CheckBox
{
    
    /**
     * Drawable most recently passed to setButtonDrawable, kept so its bounds can be hit-tested.
     */
    public Drawable buttonDrawable;
    
    /**
     * Receives text clicks; the touch handler casts it to SpanTextClickHandler, so only objects of
     * that type can be stored here.
     */
    public OnSpanClickListener textListener;
    
    public SpannedCheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setButtonDrawable(getResources().getDrawable(R.drawable.spanned_checkbox_selector));
    }
    
    public SpannedCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setButtonDrawable(getResources().getDrawable(R.drawable.spanned_checkbox_selector));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() != MotionEvent.ACTION_UP)
        {
            // Down and move events always reach the superclass, so pressed-state feedback happens
            // even when the release is later diverted.
            return super.onTouchEvent(event);
        }
        // a release outside the check mark goes to the text listener instead of toggling
        if (buttonDrawable != null && textListener != null)
        {
            // The point is tested against the drawable's current bounds in the check box's own
            // coordinates; any release outside those bounds counts as a text click.
            if (!buttonDrawable.getBounds().contains((int)event.getX(), (int)event.getY()))
            {
                ((SpanTextClickHandler)textListener).onTextClick();
                // Returning true without calling super consumes the release, so the checked state
                // does not change.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void setButtonDrawable(Drawable drawable)
    {
        // The field is assigned before calling super so that it matches the drawable the
        // superclass now uses.
        buttonDrawable = drawable;
        super.setButtonDrawable(drawable);
    }
    
    public void setTextListener(OnSpanClickListener textListener)
    {
        this.textListener = textListener;
    }
    
    public interface OnSpanClickListener
    {
        
    }
    
}
