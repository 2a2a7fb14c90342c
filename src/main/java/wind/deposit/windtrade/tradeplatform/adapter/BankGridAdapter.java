package wind.deposit.windtrade.tradeplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.bo.model.BankInfo;

/** The banks a channel can bind, each with its icon and name. */
public class BankGridAdapter extends BaseAdapter {
    private final Context context;
    private BankInfo[] banks = new BankInfo[0];

    public BankGridAdapter(Context context) {
        this.context = context;
    }

    public void setBanks(BankInfo[] list) {
        banks = list == null ? new BankInfo[0] : list;
    }

    @Override
    public int getCount() {
        return banks.length;
    }

    @Override
    public Object getItem(int position) {
        return banks[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trade_bank_card_item, parent, false);
        ((ImageView) view.findViewById(R.id.bank_card_icon)).setImageResource(BankIconHelper.getBankIcon(banks[position].getBankName()));
        ((TextView) view.findViewById(R.id.bank_card_text)).setText(banks[position].getBankName());
        return view;
    }
}
