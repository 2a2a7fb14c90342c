package wind.deposit.windtrade.tradeplatform.activity.register.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCard;
import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCardList;

/** The user's cards at other channels, offered when linking an existing account. */
public class BankCardAdapter extends BaseAdapter {
    private final Context context;
    private OptionalCard[] cards = new OptionalCard[0];

    public BankCardAdapter(Context context) {
        this.context = context;
    }

    public void setCardList(OptionalCardList list) {
        cards = list == null || list.getOptionalCardList() == null ? new OptionalCard[0] : list.getOptionalCardList();
    }

    @Override
    public int getCount() {
        return cards.length;
    }

    @Override
    public Object getItem(int position) {
        return cards[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trade_bank_card_item, parent, false);
        OptionalCard card = cards[position];
        String no = card.getCardNo() == null ? "" : card.getCardNo();
        ((ImageView) view.findViewById(R.id.bank_card_icon)).setImageResource(BankIconHelper.getBankIcon(card.getBankName()));
        ((TextView) view.findViewById(R.id.bank_card_text)).setText(card.getBankName() + "("
                + (no.length() > 4 ? no.substring(no.length() - 4) : no) + ")");
        return view;
    }
}
