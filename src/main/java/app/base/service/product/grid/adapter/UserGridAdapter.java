package app.base.service.product.grid.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import wind.bussiness.shared.grid.fund.adapter.GridAdapter;
import wind.deposit.R;
import wind.deposit.bussiness.product.model.FundTypeConfig;

/**
 * The categories shown as tabs. The current one is selected; in sort mode (states 3 and 4) every
 * cell carries a delete mark that hands the category to removeListener. An item being flown in is
 * kept invisible until setLastItemVisible(true).
 */
public class UserGridAdapter extends GridAdapter {
    public interface CategoryRemoveListener {
        void onCategoryRemoved(int position, FundTypeConfig fundTypeConfig);
    }

    public CategoryRemoveListener removeListener;
    public boolean lastItemVisible = true;
    /** A cell left invisible while a drop settles; -1 when none. */
    public int invisiblePosition = -1;

    public UserGridAdapter(Context context, List<FundTypeConfig> data) {
        super(context, data);
    }

    public void setLastItemVisible(boolean visible) {
        this.lastItemVisible = visible;
    }

    @Override
    public void bind(final int position, View cell, final FundTypeConfig item) {
        boolean sorting = item.mDragItemState == 3 || item.mDragItemState == 4;
        View delete = cell.findViewById(R.id.product_sort_delete_item);
        delete.setVisibility(sorting ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onCategoryRemoved(position, item);
                }
            }
        });
        cell.setSelected(item.isCurSelected());
        boolean hidden = !item.mShow || position == invisiblePosition
                || (!lastItemVisible && position == getCount() - 1);
        cell.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
