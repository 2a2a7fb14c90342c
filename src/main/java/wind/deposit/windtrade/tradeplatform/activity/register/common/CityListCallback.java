package wind.deposit.windtrade.tradeplatform.activity.register.common;

import java.util.Collections;
import java.util.List;

import wind.deposit.windtrade.tradeplatform.bo.model.AvailableCityList;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Fills the city list: the common cities first, then every city sorted by pinyin, with letter sections. */
public class CityListCallback implements ResultCallback<AvailableCityList> {
    private final CitySelectActivity activity;

    public CityListCallback(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, AvailableCityList body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode) || body == null) {
            activity.showMessage(msg);
            return;
        }
        List<CitySelectActivity.CityItem> top = CitySelectActivity.toCityItems(activity, body.getCommonCities());
        List<CitySelectActivity.CityItem> all = CitySelectActivity.toCityItems(activity, body.getAllCities());
        activity.topCities.clear();
        activity.allCities.clear();
        if (top != null) {
            activity.topCities.addAll(top);
        }
        if (all != null) {
            Collections.sort(all);
            activity.allCities.addAll(all);
        }
        activity.adapter.setSections(CitySelectActivity.buildSections(activity, activity.allCities));
        activity.adapter.notifyDataSetChanged();
    }
}
