/*
 * Text field that shows a clear icon in its right drawable slot while it has focus and holds text.
 * Lifting a touch over that icon empties the field. The field registers itself as its own focus
 * and text listener. The focused flag records focus, so text edits only show the icon while the
 * field is focused.
 */
package wind.deposit.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import wind.deposit.R;

public class ClearEditText extends EditText implements
		android.view.View.OnFocusChangeListener, TextWatcher {
	public Drawable clearIcon;
	public boolean focused;

	public ClearEditText(Context context, AttributeSet attrset) {
		this(context, attrset, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrset, int defStyle) {
		super(context, attrset, defStyle);
		// A right drawable set in the layout takes priority over the bundled selector. Bounds must
		// be set because setCompoundDrawables does not size the drawables itself.
		clearIcon = getCompoundDrawables()[2];
		if (null == clearIcon) {
			clearIcon = getResources().getDrawable(
					R.drawable.edittext_del_selector);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				Drawable drw = getCompoundDrawables()[2];
				// The tap zone runs from where the right drawable area begins to where the plain
				// right padding starts, so only touches on the icon itself count.
				boolean xTouchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < (getWidth() - getPaddingRight()));
				// A null right drawable means the icon is hidden, so a tap in that area leaves the
				// text alone.
				if (drw != null && xTouchable) {
					setText("");
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		focused = hasFocus;
		if (focused) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	public void setClearIconVisible(boolean visible) {
		// Null removes the right drawable while the other three slots are passed back unchanged.
		Drawable drawable = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
	}
}
