/*
 * A category-sort cell that inflates its own layout and draws one of five numbered states. States
 * 1 and 2 are normal and normal-selected, with the delete icon hidden. States 3 and 4 are dragging
 * and tapped, with the delete icon shown. State 5 hides the whole cell as a blank drag slot.
 * setState stores the number and restyles the cell at once.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wind.deposit.R;

public class DragItemView extends RelativeLayout {

    public TextView textView;
    public ImageView deleteView;
    /**
     * This field is public, and assigning it directly skips updateStyle, so change it through
     * setState. It starts at 1, the normal style.
     */
    public int state = 1;

    public DragItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors inflate here, so textView and deleteView are bound before updateStyle
        // first reads them.
        initView(context);
    }

    public DragItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.product_category_sort_item, this);
        textView = findViewById(R.id.text_item);
        deleteView = findViewById(R.id.product_sort_delete_item);

        ImageView redView = findViewById(R.id.imageView_unreadIcon);

        updateStyle();
    }

    public final void updateStyle() {
        // A value outside 1 to 5 matches no case, so nothing about the cell changes.
        switch (state) {
            case 1:  //常规状态
                textView.setBackgroundResource(R.drawable.drag_item_normal);
                deleteView.setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                break;

            case 2: //常规选中状态
                textView.setBackgroundResource(R.drawable.drag_item_normal_selected);
                deleteView.setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                break;

            case 3: //拖拽状态
                textView.setBackgroundResource(R.drawable.drag_item_sorting);
                deleteView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;

            case 4://点选状态
                textView.setBackgroundResource(R.drawable.drag_item_sorting_selected);
                deleteView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;

            case 5://拖动空白状态
                // Only visibility changes here. The text background and delete icon keep the
                // previous state's look until a state from 1 to 4 shows the cell again.
                setVisibility(View.INVISIBLE);
                break;


        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        updateStyle();
    }

    public void setText(String text){
        // If the layout has no text_item view, the call returns quietly instead of throwing.
        if(textView == null){
            return;
        }
        textView.setText(text);
    }
}
