/*
 * Builds one list row by inflating item_slideswitch into itself and keeping its logo, name, info,
 * two divider lines and slide switch, which callers then set through the setters. The switch
 * starts in the off state.
 */
package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

/**
 *
 * 左右滑动开关的列表项控件
 *
 */
public class SlideSwitchItemView extends LinearLayout {
	public ImageView logoView;
	public TextView nameView;
	public TextView infoView;
	public LinearLayout topLine;
	public LinearLayout bottomLine;
	public SlideSwitchButton switchButton;

	public SlideSwitchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.item_slideswitch, this);
		
		LinearLayout myView = findViewById(R.id.item_layout);
		nameView = findViewById(R.id.item_name);
		infoView = findViewById(R.id.item_info);
		topLine = findViewById(R.id.item_top_line);
		bottomLine = (LinearLayout) 
				findViewById(R.id.item_bottom_line);
		logoView = findViewById(R.id.item_logo);
		switchButton = (SlideSwitchButton) 
				findViewById(R.id.item_slideswitch);
		// Called before the view has a size; onSizeChanged in the switch later moves the thumb to
		// the off end.
		switchButton.setSwitchStatusOpen(false);
	}

	public View getBottomLine() {
		return bottomLine;
	}

	public ImageView getLogoImageView() {
		return logoView;
	}

	public View getTopLine() {
		return topLine;
	}

	public void setBottomLineColor(int color) {
		bottomLine.setBackgroundColor(color);
	}

	public void setItemName(String name) {
		nameView.setText(name);
	}

	/**
	 * The logo is made visible whenever an image is set.
	 */
	public void setLogoImageView(int res) {
		logoView.setVisibility(View.VISIBLE);
		logoView.setImageResource(res);
	}

	public void setSwitchListener(
			SlideSwitchButton.OnSlideSwitchListener onSlideSwitchListener) {
		// A null listener is ignored, so this method cannot clear a listener that is already set.
		if (onSlideSwitchListener != null && switchButton != null) {
			switchButton.setOntSlideSwitchListener(onSlideSwitchListener);
		}
	}

	public void setTopLineColor(int color) {
		topLine.setBackgroundColor(color);
	}
}
