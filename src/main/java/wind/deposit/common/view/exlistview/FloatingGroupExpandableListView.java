package wind.deposit.common.view.exlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose topmost visible group keeps its header drawn at the top of the list
 * while its children scroll under it; the next group's header pushes it up.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
    private View floatingGroupView;
    private int floatingGroupPosition = -1;

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || getChildCount() == 0 || getWidth() == 0) return;
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0 || !isGroupExpanded(group)) return;
        View top = getChildAt(0);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && top.getTop() >= 0) return;
        floatingGroupView = adapter.getGroupView(group, true, group == floatingGroupPosition ? floatingGroupView : null, this);
        floatingGroupPosition = group;
        floatingGroupView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = floatingGroupView.getMeasuredHeight();
        floatingGroupView.layout(0, 0, floatingGroupView.getMeasuredWidth(), height);
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            long next = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
                offset = Math.min(0, getChildAt(i).getTop() - height);
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        floatingGroupView.draw(canvas);
        canvas.restore();
    }
}
