package core.app.business.assets.attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import core.app.business.assets.attention.model.AttentionItem;
import wind.deposit.R;
import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;

/**
 * Search results or history: one row a fund, with a watch button that is off once it is watched.
 */
public class AttentionListAdapter extends BaseAdapter {

    public interface AdapterListener {
        void onItemClick(AttentionItem item);
    }

    public final AttentionAddActivity activity;
    public final List<AttentionItem> items = new ArrayList<AttentionItem>();
    public AdapterListener listener;

    public AttentionListAdapter(AttentionAddActivity activity) {
        this.activity = activity;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void addItems(List<AttentionItem> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AttentionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.attentions_list_item, parent, false);
        final AttentionItem item = getItem(position);
        ((TextView) view.findViewById(R.id.textView_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.textView_code)).setText(item.code);
        Button add = (Button) view.findViewById(R.id.button_add);
        add.setText(item.attended ? R.string.attention_yes : R.string.attention_go);
        add.setEnabled(!item.attended);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return view;
    }
}
