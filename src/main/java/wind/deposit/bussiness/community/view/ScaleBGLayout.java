/*
 * Sizes a RelativeLayout so that its height follows the aspect ratio of its background drawable at
 * whatever width the parent allows. onMeasure takes the default size from the parent's specs,
 * recomputes the height from the drawable's intrinsic size, and passes both to the base measure as
 * exact specs.
 */
package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ScaleBGLayout extends RelativeLayout {

    public ScaleBGLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaleBGLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Despite its name, this is an exact spec of the measured width, and it is passed as the
        // width argument below.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        Drawable background = getBackground();
        if (background != null)
        {
            int mHeight = background.getIntrinsicHeight();
            int mWidth = background.getIntrinsicWidth();
            // The height is left as measured when a dimension is not positive, since a drawable
            // with no intrinsic size reports -1. For example, width 1080 and a 400x200 drawable
            // give 1080*200/400 = 540, with integer division truncating.
            if (mHeight > 0 && mWidth > 0)
                height = width * mHeight / mWidth;
        }
        super.onMeasure(heightSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

}
