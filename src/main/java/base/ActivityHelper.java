package base;

import wind.deposit.BaseFundActivity;

/** Hands listeners to a screen: a title-bar listener goes to the screen's title bar. */
public final class ActivityHelper {
    private final BaseFundActivity activity;

    private ActivityHelper(BaseFundActivity activity) {
        this.activity = activity;
    }

    public static ActivityHelper with(BaseFundActivity activity) {
        return new ActivityHelper(activity);
    }

    public void register(BaseFundActivity.TopbarListener listener) {
        activity.titleBarHelper.setListener(listener);
    }
}
