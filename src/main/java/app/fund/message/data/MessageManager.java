package app.fund.message.data;

import android.content.Context;

import com.selmetix.db.CommDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.push.model.MessageInfo;

/**
 * The legacy message centre's store over t_message: messages not deleted, newest first. Deleting
 * and reading set the row's isDeleted / isReaded flags.
 */
public class MessageManager {
    private static MessageManager instance;
    private final CommDao dao;

    private MessageManager(Context context) {
        dao = CommDao.getInstance(context.getApplicationContext());
    }

    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    public List<MessageInfo> getMessages() {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("isDeleted", false);
        return dao.query(attrs, MessageInfo.class, "messageId", false);
    }

    public List<MessageInfo> getAllMessages() {
        return getMessages();
    }

    public void fetchMessages(final MessageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(getMessages(), 0, null);
                } catch (Exception e) {
                    callback.onError(null, e.getMessage(), 0, null);
                }
            }
        }).start();
    }

    public void deleteMessage(MessageInfo messageInfo) {
        setFlag(messageInfo.messageId, "isDeleted");
    }

    public void markRead(long messageId) {
        setFlag(messageId, "isReaded");
    }

    private void setFlag(long messageId, String column) {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("messageId", messageId);
        dao.updateAllBykeys(attrs, MessageInfo.class, column, true);
    }
}
