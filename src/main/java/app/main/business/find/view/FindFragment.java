package app.main.business.find.view;

import android.os.Bundle;

import app.core.BaseFragment;
import wind.deposit.R;

/** The old main screen's find tab (TAG_FIND). */
public class FindFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getString(R.string.toolbar_find));
    }
}
