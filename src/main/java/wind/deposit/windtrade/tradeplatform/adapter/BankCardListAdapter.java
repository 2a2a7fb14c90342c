package wind.deposit.windtrade.tradeplatform.adapter;

import android.content.Context;

import java.util.List;

import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;

/** The user's bank cards on "my bank cards". */
public class BankCardListAdapter extends BankCardAdapter {

    public BankCardListAdapter(Context context) {
        super(context);
    }

    public void setData(List<BindCardInfo> list) {
        setCards(list);
    }

    public BindCardInfo getCardInfo(int position) {
        return getCard(position);
    }
}
