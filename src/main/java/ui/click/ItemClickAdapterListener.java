/*
 * Forwards a row click to the owning adapter's OnItemClickListener along with the row's Item.
 */
package ui.click;

import android.view.View;

import ui.BottomSheetAdapter;
import ui.BottomSheetDialog;

public final class ItemClickAdapterListener implements View.OnClickListener {
    public final BottomSheetAdapter.ItemViewHolder viewHolder;
    public final BottomSheetDialog.Item item;

    public ItemClickAdapterListener(BottomSheetAdapter.ItemViewHolder viewHolder, BottomSheetDialog.Item item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // getAdapterPosition is read at click time, so it reflects moves since binding and can be
        // NO_POSITION (-1) while the row is being removed.
        this.viewHolder.adapter.mOnItemClickListener.onItemClick(this.viewHolder.getAdapterPosition(), item);
    }
}
