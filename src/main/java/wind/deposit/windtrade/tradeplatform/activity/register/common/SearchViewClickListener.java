package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** A tap on the search area opens the search box in the title. */
public class SearchViewClickListener implements View.OnClickListener {
    private final CitySelectActivity cityActivity;
    private final RegisterBranchBankActivity branchActivity;

    public SearchViewClickListener(CitySelectActivity activity) {
        this.cityActivity = activity;
        this.branchActivity = null;
    }

    public SearchViewClickListener(RegisterBranchBankActivity activity) {
        this.cityActivity = null;
        this.branchActivity = activity;
    }

    @Override
    public void onClick(View v) {
        (cityActivity != null ? cityActivity.titleBar : branchActivity.presenter).show();
    }
}
