package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;

import ui.UINavigationBar;

/** The branch picker's search box (see SearchBarController), with its listeners under these names. */
public class BranchSearchBar extends SearchBarController {
    public OnSearchListener onSearchListener;
    public OnCancelListener onCancelListener;

    public BranchSearchBar(Activity activity, UINavigationBar navigationBar) {
        super(activity, navigationBar);
    }

    @Override
    protected void search(String keyword) {
        if (onSearchListener != null) {
            onSearchListener.onSearch(keyword);
        }
    }

    @Override
    protected void cancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }
}
