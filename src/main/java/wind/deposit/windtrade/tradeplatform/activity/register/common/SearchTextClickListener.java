package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** A tap on the search field opens the search box in the title. */
public class SearchTextClickListener implements View.OnClickListener {
    private final RegisterBranchBankActivity activity;

    public SearchTextClickListener(RegisterBranchBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.show();
    }
}
