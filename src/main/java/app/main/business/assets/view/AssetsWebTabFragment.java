package app.main.business.assets.view;

import android.os.Bundle;

import app.core.BaseFragment;
import wind.deposit.R;

/** The old main screen's assets tab (TAG_ASSETS), behind the unlock page. */
public class AssetsWebTabFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getString(R.string.toolbar_trade));
    }
}
