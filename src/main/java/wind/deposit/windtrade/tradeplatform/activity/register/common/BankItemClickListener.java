package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import wind.deposit.windtrade.tradeplatform.bo.model.BankInfo;

/** The picked bank goes back to the card input under "bank_info". */
public class BankItemClickListener implements AdapterView.OnItemClickListener {
    private final RegisterBankActivity activity;

    public BankItemClickListener(RegisterBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("bank_info", (BankInfo) activity.bankAdapter.getItem(position));
        activity.setResult(RegisterBankActivity.RESULT_OK, data);
        activity.finish();
    }
}
