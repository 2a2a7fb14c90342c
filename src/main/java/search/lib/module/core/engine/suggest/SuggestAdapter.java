package search.lib.module.core.engine.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Suggestion rows: each item "CODE NAME" is shown in the row layout's code and subject views.
 */
public class SuggestAdapter extends BaseAdapter {
    private final Context context;
    private final int resource;
    public int subjectViewId;
    public int codeViewId;
    public ArrayList<String> items = new ArrayList<>();
    public SuggestAdapterListener listener;

    public SuggestAdapter(Context context, int resource) {
        this.context = context;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        String item = getItem(position);
        int space = item.indexOf(' ');
        TextView code = view.findViewById(codeViewId);
        TextView subject = view.findViewById(subjectViewId);
        if (code != null) code.setText(space < 0 ? item : item.substring(0, space));
        if (subject != null) subject.setText(space < 0 ? "" : item.substring(space + 1));
        return view;
    }
}
