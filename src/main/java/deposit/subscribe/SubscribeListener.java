/*
 * Receives the subscription settings reply, caches the settings locally when present, and counts
 * the task done in its group. Success is reported even when the reply or its settings are missing,
 * since the result code is not checked.
 */
package deposit.subscribe;

import com.selmetix.db.CommDao;

import wind.deposit.bussiness.message.model.RespSubscribeInfo;
import wind.deposit.bussiness.message.model.SubscribeInfo;

import app.trade.request2.TradeResultListener;
import deposit.subscribe.callback.TaskCallback;
import deposit.subscribe.callback.TaskGroupBase;

public final class SubscribeListener implements TradeResultListener {
    public final SubscribeConfigTask task;

    public SubscribeListener(SubscribeConfigTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(String resultCode, String msg, int requestId, Object object) {
        SubscribeConfigTask task = this.task;
        RespSubscribeInfo info = (RespSubscribeInfo) object;
        // 缓存订阅通知开关配置
        if (info != null && info.subscriberInfo != null) {
            CommDao.getInstance().createOrUpdateByKey(info.subscriberInfo, SubscribeInfo.class);
        }
        TaskGroupBase base = task.group;
        // A detached task has no group, so a reply after the group's timeout only updates the
        // cache.
        if (base != null) {
            TaskGroup group = (TaskGroup) base;
            boolean done = group.onTaskDone(task);
            if (done) {
                TaskCallback callback = group.callback;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

}
