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

import app.session2.SessionManager;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard;

/** A fund's holdings per card: the card (looked up among the user's cards) and its shares. */
public class RedeemBankCardAdapter extends BaseAdapter {
    private final Context context;
    private final List<RedeemBankCard> cards = new ArrayList<>();

    public RedeemBankCardAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RedeemBankCard> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
    }

    public RedeemBankCard getCard(int position) {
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
        RedeemBankCard card = cards.get(position);
        UserInfo user = SessionManager.getInstance().getUserInfo();
        BindCardInfo info = user == null || user.getUserAccount() == null ? null
                : user.getUserAccount().getBindCardInfoByID(card.getBindCardID());
        String bankName = info == null ? null : info.getBankName();
        ((ImageView) view.findViewById(R.id.bank_card_icon)).setImageResource(BankIconHelper.getBankIcon(bankName));
        ((TextView) view.findViewById(R.id.bank_card_text)).setText(
                BankCardAdapter.cardText(bankName, info == null ? null : info.getCardNoMask()) + "  " + card.getShare() + "份");
        return view;
    }
}
