/*
 * Base list adapter that turns a list of items into rows and can mix in one extra camera row. It
 * picks a view type per position, gets a recycled or new ViewHolder for that type's layout, and
 * hands the holder and item to the subclass's bindItem. The items list must be set before the list
 * asks for a count, and hasCamera must be set before the adapter is attached so the view type
 * count is read correctly.
 */
package photo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wind.deposit.R;

public abstract class ItemAdapter<T> extends BaseAdapter {

    public Context context;
    /**
     * Must be non-null before any row is drawn, because getCount, getItem and getView read it
     * without a check.
     */
    public List<T> items;
    public final int layoutRes;

    public boolean hasCamera = false;
    public int limit = Integer.MAX_VALUE;

    public ItemAdapter(Context context, int layoutRes) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An item equal to the marker string "@camara_item@" becomes the camera row, but only when
        // hasCamera is true; otherwise the same item is drawn as an ordinary row.
        if (hasCamera && items.get(position).equals("@camara_item@")) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        ViewHolder viewHolder;
        // Type 1 always uses the camera layout, whatever layoutRes the subclass passed in.
        if (itemViewType == 1) {
            viewHolder = ViewHolder.obtain(context, convertView, parent, R.layout.photo_camera_item, position);
        } else {
            viewHolder = ViewHolder.obtain(context, convertView, parent, layoutRes, position);
        }
        bindItem(viewHolder, items.get(position), itemViewType);
        return viewHolder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        // Two types here keep the list from handing a camera row's recycled view to a normal row;
        // without a camera, BaseAdapter's default of one type applies.
        if (hasCamera) {
            return 2;
        }
        return super.getViewTypeCount();
    }

    public abstract void bindItem(ViewHolder holder, T item, int viewType);
}
