package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBankList;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Fills the bank grid with the banks the channel can bind. */
public class BankListCallback implements ResultCallback<AvailableBankList> {
    private final RegisterBankActivity activity;

    public BankListCallback(RegisterBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, AvailableBankList body) {
        if ("E0000".equals(mode) && body != null) {
            activity.bankAdapter.setBanks(body.getBankInfoList());
            activity.bankAdapter.notifyDataSetChanged();
        } else {
            activity.showMessage(msg);
        }
    }
}
