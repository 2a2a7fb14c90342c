/*
 * Text view that shows one of two looks, followed or not, chosen by the public attented flag.
 * Every constructor starts in the followed look, and setAttented changes the flag and redraws
 * through updateAppearance.
 */
package wind.deposit.bussiness.assets.attentions.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import wind.deposit.R;

/**
 * 关注按钮的布局。
 * 
 */
public class AttentionTextView extends TextView {

	/** 是否处于已关注状态。 */
	public boolean attented;

	public AttentionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attented = true;
		updateAppearance();
	}

	public AttentionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attented = true;
		updateAppearance();
	}

	public AttentionTextView(Context context) {
		super(context);
		attented = true;
		updateAppearance();
	}

	/*
	 * 更改控件的样式设置。
	 * 
	 */
	public final void updateAppearance() {
		// Background and label both follow attented, but the text color is white in either state,
		// so only the background and the string tell the states apart.
		if (attented) {
			this.setBackgroundResource(R.drawable.btn_attenetion_attented);
			this.setText(getContext().getResources().getString(R.string.attention_yes));
		} else {
			this.setBackgroundResource(R.drawable.trade_attention_selector);
			this.setText(getContext().getResources().getString(R.string.attention_go));
		}
		this.setTextColor(Color.WHITE);
	}

	/**
	 * 设置控件的关注状态。
	 * 
	 * @param value
	 *            true为处于关注状态。false为处于未关注状态。
	 */
	public void setAttented(boolean value) {
		attented = value;
		updateAppearance();
	}
}
