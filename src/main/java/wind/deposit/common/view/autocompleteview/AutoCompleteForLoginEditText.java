/*
 * A login text field that shows its suggestion list with no typing threshold and caps the
 * drop-down at a set number of rows. The adapter receives this view as its callback.
 * updateDropDownHeight then either wraps the list or fixes its height to the cap times itemHeight.
 */
package wind.deposit.common.view.autocompleteview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import wind.deposit.R;

import app.ui.autocomplete.LoginAutoCompleteAdapter;

public class AutoCompleteForLoginEditText extends AutoCompleteTextView implements LoginAutoCompleteAdapter.ItemCountListener {
	public TypedArray styledAttributes;
	public int itemHeight = 0;
	
	public int maxVisibleItems = 4;
	
	public int visibleItems = 0;
	
	public AutoCompleteForLoginEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	public AutoCompleteForLoginEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	@Override
	public boolean enoughToFilter() {
		// Returning true lets the drop-down filter and show even when fewer characters than the
		// threshold, including none, have been typed.
		return true;
	}

	public void updateDropDownHeight(int visibleItems) {
		
		this.visibleItems = visibleItems;
		// For example, with a cap of 4 and itemHeight 50, 6 items store visibleItems 4 and set a
		// height of 200, while 3 items stay wrap-content.
		if(visibleItems <= maxVisibleItems) {
			setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			this.visibleItems = maxVisibleItems;
			setDropDownHeight(maxVisibleItems * itemHeight);
		}
	}
	
	public final void initAttributes(Context context, AttributeSet attrSet) {
		// This runs before the null check, so views built without attributes are single-line too.
		setSingleLine(true);

		if (context == null || attrSet == null) {
			return;
		}

		styledAttributes = context.obtainStyledAttributes(attrSet,
				R.styleable.customUIAttrs);

		// text size in dp, default 16
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				styledAttributes.getInt(R.styleable.customUIAttrs_ui_text_size, 16));
		styledAttributes.recycle();
	}

	public int getItemsHeight() {
		return itemHeight * maxVisibleItems;
	}
	
	public void setAdapter(LoginAutoCompleteAdapter adapter) {
		// The callback is assigned first, so the adapter already refers to this view when the list
		// attaches it.
		adapter.callback = this;
		super.setAdapter(adapter);
	}
	
	public void setMatchCount(int count) {
		// This changes the cap for later updateDropDownHeight and getItemsHeight calls; a
		// drop-down height that is already set is not recomputed.
		maxVisibleItems = count;
	}
}
