/*
 * RelativeLayout whose height is always derived from its measured width times aspectRatio, fixed
 * in onMeasure before its children are measured.
 */
package wind.deposit.bussiness.assets.attentions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自适应布局
 *
 */
public class ScaleLayout extends RelativeLayout {

	/**
	 * Public and mutable; a new value applies only at the next measure pass.
	 */
	public float aspectRatio = 0.9f;

	public ScaleLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the width the parent offers and ignores any height it asks for; e.g. 400 px at 0.9
		// gives an exact 360 px, with the cast truncating fractions.
		this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * aspectRatio), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
