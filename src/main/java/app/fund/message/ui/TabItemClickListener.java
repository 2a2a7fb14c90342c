package app.fund.message.ui;

import app.business.tab.adapter.TabSelectionHandler;
import wind.deposit.push.activity.NoticeActivity;

/**
 * The notice screen's tabs: 1 comments, 2 messages. The comments tab asks for a login first; the
 * login result selects it again.
 */
public class TabItemClickListener implements TabSelectionHandler {
    public final NoticeActivity activity;

    public TabItemClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int selection) {
        if (selection == 1 && !NoticeActivity.isLoggedIn(activity)) {
            activity.openLogin();
        } else {
            NoticeActivity.switchTab(activity, selection);
        }
    }
}
