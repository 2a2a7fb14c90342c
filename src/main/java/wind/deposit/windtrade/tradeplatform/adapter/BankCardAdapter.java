package wind.deposit.windtrade.tradeplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;

/** Bound cards as "bank name (last four digits)" rows with the bank's icon. */
public class BankCardAdapter extends BaseAdapter {
    private final Context context;
    private final List<BindCardInfo> cards = new ArrayList<>();

    public BankCardAdapter(Context context) {
        this.context = context;
    }

    public void setCards(List<BindCardInfo> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
    }

    public BindCardInfo getCard(int position) {
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trade_bank_card_item, parent, false);
        BindCardInfo card = cards.get(position);
        ((ImageView) view.findViewById(R.id.bank_card_icon))
                .setImageResource(BankIconHelper.getBankIcon(card.getBankName()));
        ((TextView) view.findViewById(R.id.bank_card_text)).setText(cardText(card.getBankName(), card.getCardNoMask()));
        return view;
    }

    /** "ICBC (1234)": the bank and the last four characters of the masked number. */
    static String cardText(String bankName, String cardNoMask) {
        String tail = cardNoMask == null ? "" : cardNoMask.length() > 4
                ? cardNoMask.substring(cardNoMask.length() - 4) : cardNoMask;
        return (bankName == null ? "" : bankName) + "(" + tail + ")";
    }
}
