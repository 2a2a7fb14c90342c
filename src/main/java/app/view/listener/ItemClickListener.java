/*
 * Forwards a click on any view to the ItemView's itemClickListener, passing the ItemView rather
 * than the clicked view; nothing happens while that listener is null.
 */
package app.view.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.view.ItemView;

public class ItemClickListener implements View.OnClickListener {

    public final ItemView itemView;

    public ItemClickListener(ItemView itemView) {

        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (null != itemView.itemClickListener) {
            itemView.itemClickListener.onClick(itemView);
        }
    }
}
