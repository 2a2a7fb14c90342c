/*
 * An ImageView that reports its measured width and height to an optional listener at the end of
 * each measure pass.
 */
package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    public OnMeasureListener measureListener;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnMeasureListener {
        public void onMeasured(int width, int height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The listener is called after super.onMeasure, so getMeasuredWidth and getMeasuredHeight
        // already hold this pass's results; it can fire several times per layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null) {
            measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        measureListener = listener;
    }
}
