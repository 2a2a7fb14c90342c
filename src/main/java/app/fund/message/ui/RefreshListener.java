package app.fund.message.ui;

import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.common.view.swipemenulistview.SwipeMenuListView;
import wind.deposit.push.activity.MessageCenterActivity;

/** Pulling the list down reloads the stored messages. */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    public final MessageCenterActivity activity;

    public RefreshListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        activity.loadMessages();
    }
}
