package wind.deposit.push.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public ScaleImageView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	/**
	 * With a drawable of known size, the height follows the drawable's ratio at the measured width, e.g. a
	 * 200x100 drawable at width 400 gets height 200.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = this.getDrawable();

		if (null == d || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int drawableHeight = d.getIntrinsicHeight();
			int drawableWidth = d.getIntrinsicWidth();

			// keep the drawable's aspect ratio at the measured width
			float scale = ((float) drawableHeight) / (float) drawableWidth;

			// This pass only learns the width the parent allows; the height spec is then replaced
			// by the derived one.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
					getDefaultSize(0, heightMeasureSpec));

			int width = getMeasuredWidth();

			super.onMeasure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) (width * scale),
							MeasureSpec.EXACTLY));
		}

	}
}
