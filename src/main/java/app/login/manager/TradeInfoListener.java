/*
 * Handles the reply to a trade-account request for one account id. On success it merges the
 * returned trade account into the current user, saves and announces it, then marks the owning
 * TradeInfoTask succeeded. On error it counts the task done and reports -1 once the whole group
 * has finished. The marker must be a TradeInfoTask.TradeInfoMarker, since both paths cast it.
 */
package app.login.manager;

import android.text.TextUtils;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.listener.DefaultObjectListener;
import net.renvatec.model.Error.ParseError;
import net.renvatec.model.Token;

import wind.deposit.bussiness.interconnect.login.manage.response.TradeInfoResponse;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;

import app.trade.callback.Marker;
import deposit.subscribe.TaskGroup;
import deposit.subscribe.TradeInfoTask;
import deposit.subscribe.callback.TaskCallback;
import deposit.subscribe.callback.TaskGroupBase;

public class TradeInfoListener
        extends DefaultObjectListener<TradeInfoResponse> {

    public final LoginManager session;
    public final int accountId;
    public final Marker callback;

    public TradeInfoListener(LoginManager session, int accountId, Marker callback) {
        super();
        this.session = session;
        this.accountId = accountId;
        this.callback = callback;
    }

    @Override
    public void onError(net.renvatec.model.Error error, Token<?> token, BaseHandle job, Object header) {
        // The parent handler gets null as its header, not the one received here.
        super.onError(error, token, job, null);
        Marker callback = this.callback;
        if (callback != null) {
            ParseError.parse2Str(error);
            TradeInfoTask task = ((TradeInfoTask.TradeInfoMarker) callback).getTask();
            TaskGroupBase base = task.group;
            if (base != null) {
                TaskGroup group = (TaskGroup) base;
                // onTaskDone returns true only for the call that finishes the last task, so the
                // error is reported once per group run.
                if (group.onTaskDone(task)) {
                    TaskCallback taskCallback = group.callback;
                    if (taskCallback != null) {
                        taskCallback.onError(-1);
                    }
                }
            }
        }
    }

    @Override
    public void render(TradeInfoResponse response) {
        // An empty TradeAccount is the fallback, so a failed or incomplete reply empties the
        // fields copied below.
        TradeAccount ta = new TradeAccount();
        // The reply counts only with a zero return value and a non-empty certificate number.
        if ((response.getRetValue() == 0) &&
                response.getTradeAccount()
                        != null && !TextUtils.isEmpty(response.getTradeAccount().certificateNumber)) {
            ta = response.getTradeAccount();
        }
        UserInfo userLogin = this.session.userInfo;
        // Replies for an account that is no longer the current user are dropped without touching
        // the task group, which leaves the task to the group's timeout.
        if (userLogin.AccountID == this.accountId) {
            TradeAccount a = userLogin.getTradeAccount();
            if (a == null) {
                a = ta;
                a.accountId = this.accountId;
            } else {
                a.accountId = this.accountId;
                a.certificateNumber = ta.certificateNumber;
                a.realName = ta.realName;
                a.token = ta.token;
                a.tokenSecret = ta.tokenSecret;
                a._AuthStatus = ta._AuthStatus;
                a.IsSetTradePass = ta.IsSetTradePass;
            }
            this.session.userInfo.setTradeAccount(a);
            DepositDB.getInstance().saveLoginUser(this.session.userInfo);


            this.session.notifyLoginChanged();
            Marker callback = this.callback;
            if (callback != null) {
                TradeInfoTask task = ((TradeInfoTask.TradeInfoMarker) callback).getTask();
                TaskGroupBase base = task.group;
                if (base != null) {
                    ((TaskGroup) base).succeedTask(task);
                }
            }
        }
    }

}
