/*
 * Handles both pull directions of the message list. Pull-down runs only when a session user
 * exists: it reads a stored long for the user key, fetches with flag 1 and hands the result to
 * MessageSyncCallback. Pull-up fetches from the last shown message with flag 0 and appends the
 * result through MessageListUpdateTask. Every change to the list or to the indicator goes through
 * activity.post.
 */
package app.message.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.sky.SkyProcessor;

import java.util.List;

import app.callback3.ResultCallback;
import app.message.adapter.MessageListAdapter;
import app.session2.SessionManager;
import ui.pulltorefresh.PullToRefreshBase;

import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.model.MessageEntity;
import wind.deposit.bussiness.message.model.RespMessageBody;
import wind.deposit.common.view.swipemenulistview.SwipeMenuListView;

public class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

    public final MessageHomeActivity activity;

    public MessageRefreshListener(MessageHomeActivity activity) {

        this.activity = activity;
    }

	@Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        SharedPreferences sp = activity.getSharedPreferences(
                MessageHomeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // With no session user nothing is fetched, and the posted runnable only stops the pull
        // indicator.
        if (SessionManager.getInstance().userInfo != null) {
            String userKey = String.valueOf(SkyProcessor.getInstance().getUserId());
            if (TextUtils.isEmpty(userKey)) {
                // 用户ID为空时使用默认键
                userKey = "SJ_USER";
            }
            // The stored value defaults to 0 when the key has never been written, and it is sent
            // as a decimal string.
            long tempId = sp.getLong(userKey, 0);

            activity.helper.fetchMessageList(String.valueOf(tempId), 1, new MessageSyncCallback(activity, sp, userKey));
        } else {
            activity.post(new Runnable() {
                @Override
                public void run() {
                    activity.pullListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
    	MessageListAdapter adapter = activity.adapter;
        long lastId = 0;
        List<MessageEntity> messageList = adapter.messages;
        // The cursor is the messageId of the last item in the adapter; a null or empty list sends
        // 0.
        if (messageList != null && messageList.size() > 0) {
            MessageEntity message = messageList.get(messageList.size() - 1);
            lastId = message.messageId;
        }
        activity.helper.fetchMessageList(String.valueOf(lastId), 0, new ResultCallback() {
            @Override
            public void onError(final String code, final String message, int step, Object extra) {
                activity.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.pullListView.onRefreshComplete();
                        ToastUtils.showShort(message);
                    }
                });
            }

            @Override
            public void onSuccess(Object result, int step, Object extra) {
                RespMessageBody body = (RespMessageBody) result;
                activity.post(new MessageListUpdateTask(MessageRefreshListener.this, body));
            }
        });
    }
}
