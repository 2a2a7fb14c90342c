package app.main.business.product.view;

import android.os.Bundle;

import app.core.BaseFragment;
import wind.deposit.R;

/** The old main screen's product-centre tab (TAG_PRODUCTCENTER). */
public class Product4Fragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getString(R.string.toolbar_info));
    }
}
