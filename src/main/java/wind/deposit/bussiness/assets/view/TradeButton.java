/*
 * Shows an apply and a redeem image button inflated from a layout and forwards their clicks to one
 * stored listener. Either button can be switched off, which swaps in a disabled image and detaches
 * its click handler, so its clicks never reach onClick. Clicks reach the listener only when it
 * also implements TradeClickCallback.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import trade.assets.list.adapter.item.callback.TradeClickCallback;

import wind.deposit.R;

/**
 * 1、显示申赎
 * 2、实现接口
 *
 */
public class TradeButton extends LinearLayout implements View.OnClickListener {
	
	public OnTradeClickListener listener;
	public ImageView applyButton;
	public ImageView redeemButton;
	
	public TradeButton(Context context) {
		super(context);
		init();
	}
	
	public TradeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public TradeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called by every constructor; both buttons start enabled.
	 */
	public final void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.trade_image_button, this);
		applyButton = (ImageView)findViewById(R.id.imageView_apply);
		applyButton.setOnClickListener(this);
		redeemButton = (ImageView)findViewById(R.id.imageView_redeem);
		redeemButton.setOnClickListener(this);
		
		setApplyEnable(true);
		setRedeemEnable(true);
	}

	@Override
	public void onClick(View v) {
		// The view id tells which of the two buttons was clicked.
		int id = v.getId();
		if (id == R.id.imageView_apply) {
			// A listener that is also a TradeClickCallback gets code 0 for apply and 1 for
			// redeem.
			if (listener instanceof TradeClickCallback) {
				// 0: apply
				((TradeClickCallback) listener).onTradeClick(this, 0);
			}
		} else if (id == R.id.imageView_redeem) {
			// With no listener set, the instanceof check fails and the click is dropped.
			if (listener instanceof TradeClickCallback) {
				// 1: redeem
				((TradeClickCallback) listener).onTradeClick(this, 1);
			}
		}
	}
	
	/**
	 * Disabling swaps the image and removes the click handler; enabling restores both.
	 */
	public void setApplyEnable(boolean enable) {
		if (enable) {
			applyButton.setImageResource(R.drawable.trade_button_item_apply_selector);
			applyButton.setOnClickListener(this);
		} else {
			applyButton.setImageResource(R.drawable.option_apply_disable);
			applyButton.setOnClickListener(null);
		}
	}
	
	public void setRedeemEnable(boolean enable) {
		if (enable) {
			redeemButton.setImageResource(R.drawable.trade_button_item_redeem_selector);
			redeemButton.setOnClickListener(this);
		} else {
			redeemButton.setImageResource(R.drawable.option_redeem_disable);
			redeemButton.setOnClickListener(null);
		}
	}
	
	/**
	 * Only a listener that is also a TradeClickCallback receives clicks.
	 */
	public void setTradeOptionListener(OnTradeClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnTradeClickListener {
	}
}
