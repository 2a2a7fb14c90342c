package wind.deposit.bussiness.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import listener.TouchEventListener;
import wind.deposit.R;

/**
 * A sortable column title of the fund list. Its tag names the sort field; a tap on an enabled
 * title goes to the touch listener. The icon beside the text shows the sort state: 1 descending,
 * 2 ascending, 0 unsorted (no icon when the title has none).
 */
public class SortTextView extends AppCompatTextView {

    public TouchEventListener touchEventListener;
    public boolean isHasNoIcon = false;
    public int state = 0;

    public SortTextView(Context context) {
        super(context);
    }

    public SortTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public void setIsHasNoIcon(boolean hasNoIcon) {
        this.isHasNoIcon = hasNoIcon;
        setIcon(state);
    }

    public void setIcon(int state) {
        this.state = state;
        int icon = 0;
        if (state == 1) {
            icon = R.drawable.arrow_expand_down;
        } else if (state == 2) {
            icon = R.drawable.arrow_up;
        } else if (!isHasNoIcon) {
            icon = R.drawable.drag_item_sorting;
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    public void resetIcon() {
        setIcon(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || touchEventListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchEventListener.touchEvent(this, event);
        }
        return true;
    }
}
