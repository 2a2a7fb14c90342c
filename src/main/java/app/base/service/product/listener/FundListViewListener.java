package app.base.service.product.listener;

import android.view.View;

import java.util.List;

import app.base.widget.list.ListEventListener;
import wind.deposit.bussiness.product.model.ProductFund;

/** The fund ranking's list: its pages as they arrive and the list's events in the ranking's terms. */
public interface FundListViewListener extends ListEventListener {
    /** newSort is "1" descending or "2" ascending. */
    void onFundsLoaded(List<ProductFund> items, int pageIndex, String category, String sortKey, String newSort,
            String filterStatus, String[] filterDiscount);

    void sendLoadFailed(String msg, int arg1);

    void onSortKeyChanged(String key, int dataType);

    void loadMore();

    void onItemClick(View view, int position);

    /** Redraws the favourite and purchase marks of the rows on screen. */
    void refreshItemStates();

    @Override
    default void onRowSelected(View row, int position) {
        onItemClick(row, position);
    }

    @Override
    default void onVisibleRangeChanged(int first, int end) {
        refreshItemStates();
    }

    @Override
    default void onLoadMore() {
        loadMore();
    }

    @Override
    default void onSortChanged(String sortTag, int state) {
        onSortKeyChanged(sortTag, state);
    }
}
