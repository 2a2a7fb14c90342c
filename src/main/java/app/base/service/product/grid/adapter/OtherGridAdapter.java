package app.base.service.product.grid.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import wind.bussiness.shared.grid.fund.adapter.GridAdapter;
import wind.deposit.R;
import wind.deposit.bussiness.product.model.FundTypeConfig;

/** The categories left to add; the one being flown to the tabs stays invisible (hiddenPosition). */
public class OtherGridAdapter extends GridAdapter {
    /** -1 when no cell is hidden. */
    public int hiddenPosition = -1;
    /** Set once a dragged tab has been dropped out of the user grid. */
    public boolean removed = false;

    public OtherGridAdapter(Context context, List<FundTypeConfig> data) {
        super(context, data);
    }

    @Override
    public void bind(int position, View cell, FundTypeConfig item) {
        cell.findViewById(R.id.product_sort_delete_item).setVisibility(View.GONE);
        cell.setVisibility(position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
    }
}
