package app.core.business.assets.page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.TodayIncomeInfo;

/**
 * Today's income rows: the date and the amount, red for a gain and green for a loss.
 */
public class IncomeListAdapter extends BaseAdapter {
    public final List<TodayIncomeInfo> items = new ArrayList<TodayIncomeInfo>();
    public final Context context;

    public IncomeListAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.assets_income_list_item, parent, false);
        TodayIncomeInfo info = items.get(position);
        ((TextView) view.findViewById(R.id.textView_date)).setText(info.getIncomeDate());
        TextView value = (TextView) view.findViewById(R.id.textView_value);
        double income = info.getTodayIncome();
        value.setText(String.format("%+.2f", income));
        value.setTextColor(income >= 0 ? Color.rgb(0xE5, 0x4B, 0x3C) : Color.rgb(0x2E, 0x9E, 0x4F));
        return view;
    }
}
