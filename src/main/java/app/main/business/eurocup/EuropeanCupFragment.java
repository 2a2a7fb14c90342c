package app.main.business.eurocup;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.core.BaseFragment;
import wind.deposit.R;

/** The old main screen's European-cup tab (TAG_EUROPEAN): a web page whose history the back key walks. */
public class EuropeanCupFragment extends BaseFragment {

    public WebView mShellWebView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mShellWebView = new WebView(getActivity());
        ((FrameLayout) getView().findViewById(R.id.main_body)).addView(mShellWebView);
    }
}
