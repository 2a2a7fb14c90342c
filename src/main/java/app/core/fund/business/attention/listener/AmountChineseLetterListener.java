package app.core.fund.business.attention.listener;

import wind.deposit.bussiness.assets.attentions.activity.FundShareSettingsActivity;
import wind.deposit.bussiness.assets.view.MoneyEditText;

/**
 * Shows the amount in Chinese capitals under the amount field.
 */
public class AmountChineseLetterListener implements MoneyEditText.ChineseAmountListener {

    public final FundShareSettingsActivity activity;

    public AmountChineseLetterListener(FundShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmountFormatted(String amount) {
        activity.moneyCnView.setText(amount);
    }
}
