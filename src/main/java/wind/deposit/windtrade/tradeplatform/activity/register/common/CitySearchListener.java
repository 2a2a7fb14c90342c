package wind.deposit.windtrade.tradeplatform.activity.register.common;

/** A keyword scrolls the list to the first city whose name holds it. */
public class CitySearchListener implements SearchBarController.OnSearchListener {
    private final CitySelectActivity activity;

    public CitySearchListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        CitySelectActivity.CityItem city = CitySelectActivity.findCityByName(activity, keyword);
        if (city == null) {
            return;
        }
        int top = activity.topCities.indexOf(city);
        activity.listView.setSelection(top >= 0 ? 1 + top
                : 1 + activity.topCities.size() + activity.allCities.indexOf(city));
    }
}
