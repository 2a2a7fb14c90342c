package base.framework.shared.widget.popup.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of a popup menu; the selected entry is drawn highlighted, and a tap goes to listener. */
public class MenuAdapter extends BaseAdapter {
    public final List<MenuItem> items = new ArrayList<MenuItem>();
    public final Context context;
    public ItemClickListener listener;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        MenuItem item = items.get(position);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(item.text);
        row.setTextColor(item.selected ? Color.WHITE : Color.DKGRAY);
        row.setBackgroundColor(item.selected ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.WHITE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return row;
    }
}
