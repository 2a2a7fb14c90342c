/*
 * Handles clicks on rows whose Item carries its own onClickListener.
 */
package ui.click;

import android.view.View;

import ui.BottomSheetAdapter;
import ui.BottomSheetDialog;

public final class ItemClickListener implements View.OnClickListener {
    public final BottomSheetAdapter.ItemViewHolder viewHolder;
    public final BottomSheetDialog.Item item;

    public ItemClickListener(BottomSheetAdapter.ItemViewHolder viewHolder, BottomSheetDialog.Item item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The adapter listener runs first, which in BottomSheetDialog dismisses the sheet, and
        // only then does the item's own listener receive the clicked view.
        this.viewHolder.adapter.mOnItemClickListener.onItemClick(this.viewHolder.getAdapterPosition(), item);
        this.item.onClickListener.onClick(view);
    }
}
