/*
 * A group task that loads the trade-account info for a user and reports through TradeInfoListener.
 * It finishes at once with success when there is no user or the user's trade account already has
 * its trade password set. Otherwise it makes that user the login manager's current user and
 * requests the account's trade info, passing its marker so the listener can find this task.
 */
package deposit.subscribe;

import net.renvatec.processor.InterfaceFactory;

import wind.deposit.bussiness.interconnect.login.manage.impl.UserBo;
import wind.deposit.bussiness.interconnect.login.manage.interf.IUserBo;
import wind.deposit.bussiness.interconnect.model.UserInfo;

import app.login.manager.LoginManager;
import app.login.manager.TradeInfoListener;
import app.trade.callback.Marker;
import deposit.subscribe.callback.Task;
import deposit.subscribe.callback.TaskGroupBase;

public class TradeInfoTask implements Task {
    public UserInfo user;

    public TradeInfoTask(UserInfo user) {
        this.user = user;
    }

    @Override
    public void detach() {
        // A listener already in flight keeps the marker it was given, so it still reaches this
        // task, whose group is then null.
        this.listener = null;
        this.group = null;
    }

    @Override
    public void execute() {
        if (group == null) {
            return;
        }

        if (this.user == null) {
            TaskGroup taskGroup = (TaskGroup) group;
            boolean done = taskGroup.onTaskDone(this);
            if (done && taskGroup.callback != null) {
                taskGroup.callback.onSuccess();
            }
            return;
        }

        if (this.user.getTradeAccount() != null && this.user.getTradeAccount().IsSetTradePass == 1) {
            TaskGroup taskGroup = (TaskGroup) group;
            boolean done = taskGroup.onTaskDone(this);
            if (done && taskGroup.callback != null) {
                taskGroup.callback.onSuccess();
            }
            return;
        }

        //交易账户信息
        LoginManager loginManager = LoginManager.getInstance();
        UserInfo user = this.user;
        int accountId = user.AccountID;
        Marker listener = this.listener;
        // The listener only applies the reply while the current user's account id matches, so this
        // assignment sets up that match.
        loginManager.userInfo = user;
        InterfaceFactory.getInterface(IUserBo.class, UserBo.class, null)
                .getCRMTradeInfo(accountId, new TradeInfoListener(loginManager, accountId, listener));
    }


    @Override
    public void setGroup(TaskGroupBase group) {
        this.group = group;
    }

    public TaskGroupBase group;

    public Marker listener = new TradeInfoMarker();

    public class TradeInfoMarker implements Marker {
        // Lets the trade info listener reach the task that owns this marker.
        public TradeInfoTask getTask() {
            return TradeInfoTask.this;
        }
    }
}
