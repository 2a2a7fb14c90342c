package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** A tap on the search field opens the search box in the title. */
public class SearchBoxClickListener implements View.OnClickListener {
    private final CitySelectActivity activity;

    public SearchBoxClickListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.titleBar.show();
    }
}
