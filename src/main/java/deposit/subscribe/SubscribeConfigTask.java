/*
 * A group task that fetches the user's subscription notification settings, handing the reply to a
 * SubscribeListener bound to this task. Without a user it counts itself done at once and reports
 * success if it was the last task.
 */
package deposit.subscribe;

import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.message.request.GetSubscriberInfoRequest;

import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.message.bo.MessageBo;
import wind.deposit.bussiness.message.model.RespSubscribeInfo;

import deposit.subscribe.callback.Task;
import deposit.subscribe.callback.TaskGroupBase;

public class SubscribeConfigTask implements Task {
    public UserInfo user;

    public SubscribeConfigTask(UserInfo user) {
        this.user = user;
    }

    @Override
    public void detach() {
        this.group = null;
    }

    @Override
    public void execute() {
        // A task that was detached or never added to a group does nothing.
        if (group == null) {
            return;
        }
        if (user == null) {
            TaskGroup taskGroup = (TaskGroup) group;
            boolean done = taskGroup.onTaskDone(this);
            if (done && taskGroup.callback != null) {
                taskGroup.callback.onSuccess();
            }
            return;
        }

        MessageBo bo = new MessageBo(null);
        SubscribeListener listener = new SubscribeListener(this);
        GetSubscriberInfoRequest request = new GetSubscriberInfoRequest(bo);
        ValueHolder holder = new ValueHolder();
        holder.value = "获取用户订阅通知开关配置";

        // The adapter is given RespSubscribeInfo.class, the type the listener casts the reply to.
        bo.execute(request, new TradeCallbackAdapter<>(listener,
                RespSubscribeInfo.class), holder);
    }

    @Override
    public void setGroup(TaskGroupBase group) {
        this.group = group;
    }

    public TaskGroupBase group;
}
