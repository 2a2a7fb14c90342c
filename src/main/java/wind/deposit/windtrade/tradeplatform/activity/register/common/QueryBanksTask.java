package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.model.AvailableBankList;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Loads the banks the channel can bind, with the loading indicator when asked; a failure is shown. */
public class QueryBanksTask implements Runnable, ResultCallback<AvailableBankList> {
    private final BaseBankCardInputActivity activity;
    private final boolean showProgress;

    public QueryBanksTask(BaseBankCardInputActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        if (showProgress) {
            activity.showProgress();
        }
        TradeService.queryBanks(activity.getChannelId(), this);
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, AvailableBankList body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
        }
    }
}
