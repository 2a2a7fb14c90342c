package app.fund.message.ui;

import swipemenu.adapter.SwipeMenu;
import swipemenu.adapter.SwipeMenuItem;
import wind.deposit.push.activity.MessageCenterActivity;

/** Each message row's swipe menu holds one item: delete. */
public class MenuCreator implements swipemenu.adapter.MenuCreator {
    public final MessageCenterActivity activity;

    public MenuCreator(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        menu.menuItems.add(new SwipeMenuItem());
    }
}
