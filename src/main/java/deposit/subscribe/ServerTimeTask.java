/*
 * A group task that requests the server time, with a ServerTimeListener bound to this task
 * reporting back; detach clears the group so later replies report nowhere.
 */
package deposit.subscribe;

import app.trade.config.ServerTimeBo;

import deposit.subscribe.callback.Task;
import deposit.subscribe.callback.TaskGroupBase;

public class ServerTimeTask implements Task {
    public TaskGroupBase group;

    @Override
    public void detach() {
        this.group = null;
    }

    @Override
    public void execute() {
        ServerTimeBo serverTimeBo = new ServerTimeBo(null);
        serverTimeBo.fetchServerTime(new ServerTimeListener(this));
    }

    @Override
    public void setGroup(TaskGroupBase group) {
        this.group = group;
    }
}
