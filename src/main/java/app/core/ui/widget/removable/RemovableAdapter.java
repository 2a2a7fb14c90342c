package app.core.ui.widget.removable;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter so rows can be checked and the checked ones removed together: the list
 * is put in multiple-choice mode, and removeSelected hands the checked positions to the listener.
 */
public class RemovableAdapter<T> extends BaseAdapter {

    public final BaseAdapter adapter;
    public final OnRemoveListener listener;
    public ListView listView;

    public RemovableAdapter(BaseAdapter adapter, OnRemoveListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    }

    /** Checks every row. */
    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            listView.setItemChecked(i, true);
        }
    }

    /** Removes the checked rows through the listener, then clears the checks. */
    public void removeSelected() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i) && checked.keyAt(i) < getCount()) {
                selected.add(checked.keyAt(i));
            }
        }
        int[] ids = new int[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i);
        }
        listView.clearChoices();
        if (ids.length > 0) {
            listener.onRemove(listView, ids);
        }
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        if (view instanceof Checkable && listView != null) {
            ((Checkable) view).setChecked(listView.isItemChecked(position));
        }
        return view;
    }

    /** The list follows the wrapped adapter's changes. */
    @Override
    public void registerDataSetObserver(android.database.DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        adapter.unregisterDataSetObserver(observer);
    }
}
