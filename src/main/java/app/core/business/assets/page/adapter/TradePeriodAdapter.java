package app.core.business.assets.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.bussiness.assets.bo.model.ApplyRecord;

/**
 * Rows of trade records, in the order the pages arrived.
 */
public class TradePeriodAdapter extends BaseAdapter {
    public final List<ApplyRecord> records = new ArrayList<ApplyRecord>();
    public final Context context;

    public TradePeriodAdapter(Context context) {
        this.context = context;
    }

    /** Appends a page; null adds nothing. */
    public void addRecords(List<ApplyRecord> page) {
        if (page != null) {
            records.addAll(page);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ApplyRecord declares no fields in this build, so a row holds no text of its own.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setMinHeight((int) (56 * context.getResources().getDisplayMetrics().density));
        return row;
    }
}
