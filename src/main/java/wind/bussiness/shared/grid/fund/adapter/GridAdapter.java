package wind.bussiness.shared.grid.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.product.model.FundTypeConfig;

/**
 * A grid of fund categories (product_category_sort_item cells: name, delete mark, new-category
 * dot). In edit mode the cells show their delete marks; subclasses decide which.
 */
public abstract class GridAdapter extends BaseAdapter {
    public final Context context;
    public List<FundTypeConfig> data;
    public boolean editMode = false;

    public GridAdapter(Context context, List<FundTypeConfig> data) {
        this.context = context;
        this.data = data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void addItem(FundTypeConfig item) {
        data.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public FundTypeConfig getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.product_category_sort_item, parent, false);
        FundTypeConfig item = getItem(position);
        ((TextView) cell.findViewById(R.id.text_item)).setText(item.fundCategoryName);
        cell.findViewById(R.id.imageView_unreadIcon).setVisibility(FundTypeConfig.ONE.equals(item.isNew) ? View.VISIBLE : View.GONE);
        bind(position, cell, item);
        return cell;
    }

    /** Sets the cell's delete mark, selection and visibility. */
    public abstract void bind(int position, View cell, FundTypeConfig item);
}
