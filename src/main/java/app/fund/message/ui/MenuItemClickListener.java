package app.fund.message.ui;

import swipemenu.adapter.SwipeMenu;
import wind.deposit.common.view.swipemenulistview.SwipeMenuListView;
import wind.deposit.push.activity.MessageCenterActivity;
import wind.deposit.push.model.MessageInfo;
import wind.deposit.push.view.MsgStateView;

/** The delete item of a row's swipe menu deletes that message; the menu then closes. */
public class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    public final MessageCenterActivity activity;

    public MenuItemClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        MessageInfo messageInfo = activity.adapter.getItem(position);
        if (messageInfo != null) {
            activity.messageManager.deleteMessage(messageInfo);
            activity.adapter.items.remove(messageInfo);
            activity.adapter.notifyDataSetChanged();
            if (activity.adapter.getCount() == 0) {
                activity.stateView.showState(MsgStateView.Type.EMPTY, activity.listView.getHeight());
            }
        }
        return false;
    }
}
