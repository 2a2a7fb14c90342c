/*
 * A TextView that always shows white text on one of two background drawables, chosen by a boolean
 * flag. The flag starts true, so both constructors apply the first drawable. setAttented stores a
 * new value and reapplies the matching background and the white text colour.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import wind.deposit.R;

public class AddTextView extends TextView {

	/**
	 * Field initialisers run before the constructor bodies below, so the flag is true when they
	 * test it.
	 */
	private boolean attented = true;

	public AddTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attented) {
			setBackgroundResource(R.drawable.btn_attenetion_attented);
		} else {
			setBackgroundResource(R.drawable.trade_attention_selector);
		}
		setTextColor(Color.WHITE);
	}

	public AddTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attented) {
			setBackgroundResource(R.drawable.btn_attenetion_attented);
		} else {
			setBackgroundResource(R.drawable.trade_attention_selector);
		}
		setTextColor(Color.WHITE);
	}

	/**
	 * Reapplies both background and text colour even when the value is unchanged.
	 */
	public final void setAttented(boolean attented) {
		this.attented = attented;
		if (this.attented) {
			setBackgroundResource(R.drawable.btn_attenetion_attented);
		} else {
			setBackgroundResource(R.drawable.trade_attention_selector);
		}
		setTextColor(Color.WHITE);
	}

}
