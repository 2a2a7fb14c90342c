package app.main.business.attention;

import android.os.Bundle;

import app.core.BaseFragment;
import wind.deposit.R;

/** The old main screen's watch-list tab (TAG_OPTIONAL). */
public class AttentionFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getString(R.string.toolbar_optional));
    }
}
