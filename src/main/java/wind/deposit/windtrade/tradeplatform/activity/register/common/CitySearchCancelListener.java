package wind.deposit.windtrade.tradeplatform.activity.register.common;

/** An emptied search box goes back to the top of the city list. */
public class CitySearchCancelListener implements SearchBarController.OnCancelListener {
    private final CitySelectActivity activity;

    public CitySearchCancelListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.listView.setSelection(0);
    }
}
