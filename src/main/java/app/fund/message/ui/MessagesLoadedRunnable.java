package app.fund.message.ui;

import java.util.List;

import wind.deposit.push.activity.MessageCenterActivity;

/** Shows the loaded messages on the screen's thread. */
public class MessagesLoadedRunnable implements Runnable {
    public final MessageCenterActivity activity;
    public final List list;

    public MessagesLoadedRunnable(MessageCenterActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        MessageCenterActivity.onMessagesLoaded(activity, list);
    }
}
