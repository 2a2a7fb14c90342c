package app.message.home;

import android.content.SharedPreferences;

import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;
import com.selmetix.sky.SkyProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback3.ResultCallback;
import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.model.MessageEntity;
import wind.deposit.bussiness.message.model.RespMessageBody;
import wind.deposit.push.view.MsgStateView;

/**
 * Handles the pull-down result. On success it replaces the current user's cached messages; on
 * error it falls back to that cache.
 */
public class MessageSyncCallback implements ResultCallback {

    public final MessageHomeActivity activity;
    public final SharedPreferences preferences;
    public final String userKey;

    public MessageSyncCallback(MessageHomeActivity activity, SharedPreferences preferences, String userKey) {

        this.activity = activity;
        this.preferences = preferences;
        this.userKey = userKey;
    }

    @Override
    public void onError(String code, String message, int step, Object extra) {
        // 读取当前用户的本地缓存消息
        final List cached;
        // Without a logged-in user the cache is not queried and the list ends up emptied.
        if (SessionManager.getInstance().getUserInfo() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", String.valueOf(SkyProcessor.getInstance().getUserId()));
            cached = CommDao.getInstance().query(map, MessageEntity.class);
        } else {
            cached = null;
        }
        activity.post(new Runnable() {
            @Override
            public void run() {
                activity.pullListView.onRefreshComplete();
                // An empty cache result is treated like no cache: the list is cleared and the
                // empty state shown.
                if (cached != null && cached.size() != 0) {
                    MessageHomeActivity.updateList(
                            activity, cached);
                } else {
                    activity.adapter.messages.clear();
                    activity.adapter.notifyDataSetChanged();
                    activity.stateView.showState(MsgStateView.Type.EMPTY, activity.swipeListView.getHeight());
                }
            }
        });
    }

    @Override
    public void onSuccess(Object result, int step, Object extra) {
        RespMessageBody body = (RespMessageBody) result;
        if (body != null) {
            List<MessageEntity> infoList = body.noticeInfoList;
            // A null or empty list leaves the cache and stored id untouched. The completion task
            // still runs.
            if (infoList != null && infoList.size() > 0) {
                // 删除当前用户的本地缓存消息
                if (SessionManager.getInstance().getUserInfo() != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userId", String.valueOf(SkyProcessor.getInstance().getUserId()));
                    // The delete runs before the save, so the cache holds only this response for
                    // the user.
                    CommDao.getInstance().deleteWhere(map, MessageEntity.class);
                }

                // 保存新消息到本地
                List<MessageEntity> saveList = body.noticeInfoList;
                UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                // Stamping userId lets the error path's userId query find these rows again. With
                // no user they are saved without it.
                if (saveList != null && saveList.size() > 0 && userInfo != null) {
                    for (MessageEntity entity : saveList) {
                        entity.userId = String.valueOf(SkyProcessor.getInstance().getUserId());
                    }
                }
                ArrayList<BaseOrmModel> models = new ArrayList<>();
                for (MessageEntity entity : saveList) {
                    models.add(entity);
                }
                CommDao.getInstance().createOrUpdateAll(models, MessageEntity.class);

                // Stores the first entry's id under "TEMP_" plus userKey. commit() writes
                // synchronously on this thread.
                preferences.edit().putLong(
                        "TEMP_" + userKey, body.noticeInfoList.get(0).messageId).commit();
            }
        }
        // Posted for every success, including a null body, so the pull-down spinner always
        // completes.
        activity.post(new SyncCompleteTask(this, body));
    }
}
