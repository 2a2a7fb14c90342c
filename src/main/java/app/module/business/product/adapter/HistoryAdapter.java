package app.module.business.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.module.business.assets.model.attention.AttentionItem;
import app.module.business.product.listener.HistoryAdapterListener;
import wind.deposit.R;

/** The search history rows: code, name and a buy button that is live when the fund can be bought. */
public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    public final List<AttentionItem> items = new ArrayList<>();
    public HistoryAdapterListener listener;

    public HistoryAdapter(Context context) {
        this.context = context;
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
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        final AttentionItem item = getItem(position);
        HotAdapter.bindRow(view, item.windCode, item.fundName);
        view.findViewById(R.id.addFund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPurchaseClick(item);
            }
        });
        return view;
    }
}
