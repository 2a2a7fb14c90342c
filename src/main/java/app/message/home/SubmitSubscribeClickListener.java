/*
 * Saves the activity's subscription switches. Logged-out users keep them only in the local
 * database, while logged-in users send them to the server. The progress indicator shown first is
 * hidden here on the local path and left to the callbacks on the server path.
 */
package app.message.home;

import android.view.View;

import app.session2.SessionManager;
import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.message.notice.MessageBoHolder;
import app.message.notice.SubscribeSaveCallback;
import app.message.request.SendSubscriberInfoRequest;

import com.selmetix.db.CommDao;

import wind.deposit.bussiness.message.activity.SubscribeSettingActivity;
import wind.deposit.bussiness.message.bo.MessageBo;
import wind.deposit.bussiness.message.model.RespSubscribeInfo;
import wind.deposit.bussiness.message.model.SubscribeInfo;

public class SubmitSubscribeClickListener implements View.OnClickListener {

    public final SubscribeSettingActivity activity;

    public SubmitSubscribeClickListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final SubscribeSettingActivity activity = this.activity;
        activity.showProgressMum();

        if (!SessionManager.getInstance().isLoggedIn()) {
            // Not logged in: keep the settings locally only
            CommDao.getInstance().createOrUpdateByKey(activity.info, SubscribeInfo.class);
            // The local path hides the progress itself and closes the screen at once, with no
            // toast.
            activity.hideProgressMum();
            activity.finish();
        } else {
            MessageBoHolder helper = activity.helper;
            SubscribeInfo info = activity.info;
            SubscribeCallback callback = new SubscribeCallback(activity);
            MessageBo messageBo = helper.messageBo;
            // The save callback receives the helper, the info and the SubscribeCallback.
            // TradeCallbackAdapter is given RespSubscribeInfo as the response type.
            SubscribeSaveCallback saveCallback = new SubscribeSaveCallback(helper, info, callback);
            SendSubscriberInfoRequest request = new SendSubscriberInfoRequest(messageBo, info);
            ValueHolder holder = new ValueHolder();
            // The holder carries a text label for this request and is passed with it to execute.
            holder.value = "提交用户订阅通知开关配置";
            messageBo.execute(request, new TradeCallbackAdapter<>(saveCallback, RespSubscribeInfo.class), holder);
        }
    }
}
