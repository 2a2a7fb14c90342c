package app.main.business.recommend.view;

import android.os.Bundle;

import app.core.BaseFragment;
import wind.deposit.R;

/** The old main screen's home tab (TAG_RECOMMEND); refresh() builds its page again. */
public class RecommendFragment extends BaseFragment {

    public void refresh() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getString(R.string.toolbar_home_page));
    }
}
