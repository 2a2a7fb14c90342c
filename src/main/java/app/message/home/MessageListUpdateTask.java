/*
 * Runnable posted after a pull-up load succeeds: it ends the refresh indicator, appends the
 * returned messages to the adapter's existing list rather than replacing them, and switches the
 * state view between empty and data by the adapter's count.
 */
package app.message.home;

import java.util.ArrayList;

import app.message.adapter.MessageListAdapter;
import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.model.MessageEntity;
import wind.deposit.bussiness.message.model.RespMessageBody;
import wind.deposit.push.view.MsgStateView;

public class MessageListUpdateTask implements Runnable {

    public final RespMessageBody body;
    public final MessageRefreshListener outer;

    public MessageListUpdateTask(MessageRefreshListener outer, RespMessageBody body) {

        this.outer = outer;
        this.body = body;
    }

    @Override
    public void run() {
        outer.activity.pullListView.onRefreshComplete();
        MessageHomeActivity activity = outer.activity;
        // body must be non-null here; a null noticeInfoList just leaves the list unchanged before
        // the count check.
        ArrayList<MessageEntity> noticeInfoList = body.noticeInfoList;
        MessageListAdapter adapter = activity.adapter;
        // 追加新加载的消息
        if (noticeInfoList != null) {
            adapter.messages.addAll(noticeInfoList);
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.getCount() == 0) {
            activity.stateView.showState(MsgStateView.Type.EMPTY, activity.swipeListView.getHeight());
        } else {
            activity.stateView.showState(MsgStateView.Type.DATA, activity.swipeListView.getHeight());
        }
    }
}
