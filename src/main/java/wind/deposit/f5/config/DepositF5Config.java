package wind.deposit.f5.config;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import wind.engine.activity.BaseSpeedActivity;
import wind.engine.delegates.F5EventListener;
import wind.engine.delegates.ViewDelegate;

/**
 * The fund app's side of the security-detail pages, set by the web delegate before it opens
 * F5Activity: each page gets a delegate that keeps the page's data and its event listener; the
 * app adds no bottom header under the pages.
 */
public class DepositF5Config implements BaseSpeedActivity.ViewDelegateProvider {

    @Override
    public ViewDelegate createViewDelegate() {
        return new PageDelegate();
    }

    @Override
    public void attachViewDelegate(ViewDelegate delegate) {
    }

    @Override
    public View createHeaderView(Context context, String code) {
        return null;
    }

    /** Holds what the current page hands over until the page releases it. */
    public static class PageDelegate implements ViewDelegate {
        public Object data;
        public Object currentFund;
        public F5EventListener listener;

        @Override
        public void setData(Object data) {
            this.data = data;
        }

        @Override
        public void setEventListener(F5EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void setF5EventListener(F5EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void setCurrentFund(Object fund) {
            this.currentFund = fund;
        }

        @Override
        public void onDataLoaded(Object data) {
            this.data = data;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void release() {
            data = null;
            currentFund = null;
            listener = null;
        }
    }
}
