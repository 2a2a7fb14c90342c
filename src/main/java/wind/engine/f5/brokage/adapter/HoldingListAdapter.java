package wind.engine.f5.brokage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.engine.f5.brokage.model.HoldSecurityInfo;

/** The product's top holdings, a row each: name, type, three-month change, weight (percent). */
public class HoldingListAdapter extends BaseAdapter {
    private final Context context;
    private final List<HoldSecurityInfo> holdings = new ArrayList<HoldSecurityInfo>();

    public HoldingListAdapter(Context context) {
        this.context = context;
    }

    public void setHoldings(List<HoldSecurityInfo> rows) {
        holdings.clear();
        holdings.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return holdings.size();
    }

    @Override
    public Object getItem(int position) {
        return holdings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.brokage_holding_item, parent, false);
        HoldSecurityInfo holding = holdings.get(position);
        ((TextView) row.findViewById(R.id.holding_name)).setText(holding.name);
        ((TextView) row.findViewById(R.id.holding_type)).setText(holding.type);
        ((TextView) row.findViewById(R.id.holding_three_month)).setText(holding.threeMonth + "%");
        ((TextView) row.findViewById(R.id.holding_ratio)).setText(holding.ratio + "%");
        return row;
    }
}
