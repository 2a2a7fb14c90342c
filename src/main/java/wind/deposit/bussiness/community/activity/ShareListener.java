package wind.deposit.bussiness.community.activity;

import android.view.View;

import wind.deposit.BaseFundActivity;

/** The share screen's title bar: the right button sends the share. */
public class ShareListener implements BaseFundActivity.TopbarListener {
    private final ShareFriendActivity activity;

    public ShareListener(ShareFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleLeftWayClick(View v) {
    }

    @Override
    public void onTitleRightWayClick(View v) {
        ShareFriendActivity.sendShare(activity);
    }

    @Override
    public void onTitleBackClick() {
    }
}
