package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCardList;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The user's cards at other channels are offered in a dialog; without any, the card input opens. */
public class CardListCallback implements ResultCallback<OptionalCardList> {
    private final BaseOldIdNoActivity activity;

    public CardListCallback(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, OptionalCardList body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
        } else if (body != null && body.getOptionalCardList() != null && body.getOptionalCardList().length > 0) {
            BaseOldIdNoActivity.showBankCardDialog(activity, body);
        } else {
            BaseBankCardInputActivity.startBankCardInput(activity, activity.channelId, 20480);
        }
    }
}
