package wind.deposit.bussiness.dradebex.view;

import android.os.Bundle;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;

import app.config.listener.RefreshListener;

public abstract class BaseSwipeWebFragment extends BaseWebFragment implements RefreshListener {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The layout and web view are set up only after the activity exists. doWithActCreated runs
        // after mShellWebView is assigned, so subclasses can use it there.
        super.onActivityCreated(savedInstanceState);
        setContentView(getLayoutRes());
        initSwipeViews();
        doWithActCreated();
    }

    private void initSwipeViews() {
        // The layout must contain a PresenterWebView with id swipe_target.
        mShellWebView = (PresenterWebView) getView().findViewById(R.id.swipe_target);
        mShellWebView.getSettings().setTextZoom(100);
    }

    public abstract void doWithActCreated();

    /**
     * 刷新回调，由子类实现
     */
    @Override
    public abstract void onRefresh();

    public int getLayoutRes() {
        return R.layout.web_view_swipe_fragment;
    }
}
