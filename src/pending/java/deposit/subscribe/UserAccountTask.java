package deposit.subscribe;

import wind.deposit.bussiness.interconnect.model.UserInfo;

import app.login.manager.LoginManager;
import app.trade.callback.ResultListener;
import deposit.subscribe.callback.Task;
import deposit.subscribe.callback.TaskGroupBase;

/**
 * Fetches the user's account info through LoginManager. The listener below reports the outcome to
 * the group.
 */
public class UserAccountTask implements Task {
    public UserInfo user;

    public UserAccountTask(UserInfo user) {
        this.user = user;
    }

    @Override
    public void detach() {
        this.listener = null;
        this.group = null;
    }

    @Override
    public void execute() {
        if (group == null) {
            return;
        }

        // With no user there is nothing to fetch, so the task succeeds immediately.
        if (this.user == null) {
            TaskGroup taskGroup = (TaskGroup) group;
            boolean done = taskGroup.onTaskDone(this);
            if (done) {
                if (taskGroup.callback != null) {
                    taskGroup.callback.onSuccess();
                }
            }
            return;
        }

        LoginManager.getInstance().loadAccountInfo(this.user, this.listener);

    }

    @Override
    public void setGroup(TaskGroupBase group) {
        this.group= group;
    }

    public TaskGroupBase group;

    public ResultListener
            listener = new ResultListener() {
        @Override
        public void onError(String statCode, int phoneType, com.selmetix.sky.protocol.model.Error error) {
            UserAccountTask task = UserAccountTask.this;

            TaskGroupBase group = task.group;
            // A null group means the task was detached, so the result is dropped.
            if (group != null) {
                TaskGroup groups = (TaskGroup) group;
                boolean done = groups.onTaskDone(task);
                if (done) {
                    if (groups.callback != null) {
                        groups.callback.onError(phoneType);
                    }
                }
            }
        }

        @Override
        public void onUserInfo(int type, UserInfo info) {
            UserAccountTask task = UserAccountTask.this;

            TaskGroupBase group = task.group;
            // A null group means the task was detached, so the result is dropped.
            if (group != null) {
                TaskGroup groups = (TaskGroup) group;
                groups.succeedTask(task);
            }

        }
    };
}
