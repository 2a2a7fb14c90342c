package app.business.ui.filter;

import android.view.View;

import wind.deposit.common.ui.FilterItemView;

/** A click on a filter row goes to the row's item listener, with the row. */
public class FilterItemClickListener implements View.OnClickListener {
    private final FilterItemView itemView;

    public FilterItemClickListener(FilterItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.itemClickListener != null) {
            itemView.itemClickListener.onItemClick(itemView);
        }
    }
}
