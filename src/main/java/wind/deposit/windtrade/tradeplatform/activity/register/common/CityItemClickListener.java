package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;
import android.widget.AdapterView;

/** The tapped city goes back to the card input. */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    private final CitySelectActivity activity;

    public CityItemClickListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CitySelectActivity.returnCity(activity, (CitySelectActivity.CityItem) activity.adapter.getItem(position));
    }
}
