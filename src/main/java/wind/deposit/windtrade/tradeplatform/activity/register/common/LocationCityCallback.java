package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.text.TextUtils;

import wind.engine.f5.map.locate.LocationManager;

/** The located city, when the list has it, is shown as the first row. */
public class LocationCityCallback implements LocationManager.LocationCallback {
    private final CitySelectActivity activity;

    public LocationCityCallback(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityLocated(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        // "上海市" is listed as "上海".
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        CitySelectActivity.CityItem item = CitySelectActivity.findCityByName(activity, name);
        if (item != null) {
            CitySelectActivity.setLocatedCity(activity, item);
        }
    }
}
