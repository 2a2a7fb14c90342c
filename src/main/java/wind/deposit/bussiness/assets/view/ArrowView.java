/*
 * An image view that works as a two-state arrow: each click flips the public expanded flag and
 * shows the up arrow when expanded and the down arrow when collapsed. setState sets the flag and
 * the image from outside without a click.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import wind.deposit.R;

public class ArrowView extends ImageView implements View.OnClickListener{
	public boolean expanded;
	public ArrowView(Context context) {
		super(context);
		initView();
	}

	public ArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void setImage(boolean expanded){
		if(expanded){
			setImageResource( R.drawable.arrow_up);
		}
		else{
			setImageResource( R.drawable.arrow_expand_down);
		}
	}
	
	public final void initView(){
		// Every constructor calls this while expanded still holds its default false, so the view
		// starts with the down arrow and handles its own clicks.
		setImage(expanded);
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		expanded = !expanded;
		setImage(expanded);
	}
	
	public void setState(boolean expanded){
		this.expanded = expanded;
		setImage(expanded);
	}
	public void setOnChangeListener(OnChangeListener listener){
	}
	public interface OnChangeListener{
	}
}
