package app.module.business.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.module.business.product.data.FundStatusCache;
import app.module.business.product.listener.HotAdapterListener;
import wind.deposit.R;
import wind.deposit.bussiness.product.model.HotSearchInfo;
import wind.deposit.bussiness.product.view.PurchaseTextView;

/** The hot search rows: code, name and a buy button that is live when the fund can be bought. */
public class HotAdapter extends BaseAdapter {
    private final Context context;
    public final List<HotSearchInfo> items = new ArrayList<>();
    public HotAdapterListener listener;

    public HotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HotSearchInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        final HotSearchInfo item = getItem(position);
        bindRow(view, item.windCode, item.windName);
        view.findViewById(R.id.addFund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPurchaseClick(item);
            }
        });
        return view;
    }

    /** An item_search row: the code without its market suffix, the name, and the buy state. */
    static void bindRow(View row, String windCode, String name) {
        String code = windCode == null ? "" : windCode;
        ((TextView) row.findViewById(R.id.code)).setText(code.contains(".") ? code.substring(0, code.indexOf('.')) : code);
        ((TextView) row.findViewById(R.id.subject)).setText(name);
        ((PurchaseTextView) row.findViewById(R.id.addFund)).setCanBuy(FundStatusCache.getInstance().getPurchaseStatus(windCode) == 1);
    }
}
