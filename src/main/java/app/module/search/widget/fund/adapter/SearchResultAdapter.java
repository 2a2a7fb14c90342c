package app.module.search.widget.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The fund search result list: "CODE NAME" rows, each drawn by the page's item renderer (or, with
 * none, as the plain row layout).
 */
public class SearchResultAdapter extends BaseAdapter {
    public interface ItemRenderer {
        View getView(View convertView, int position);
    }

    private final Context context;
    private final int resource;
    public ArrayList<String> results = new ArrayList<>();
    public ItemRenderer itemRenderer;

    public SearchResultAdapter(Context context, int resource) {
        this.context = context;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public String getItem(int position) {
        return results.get(position);
    }

    public String getItemText(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (itemRenderer != null) {
            return itemRenderer.getView(convertView, position);
        }
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
    }
}
