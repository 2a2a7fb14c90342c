/*
 * Receives callbacks from the HMS push library. Incoming messages and token errors are only
 * written to the debug log. A new token is logged, uploaded as a push registration for the Huawei
 * platform and saved locally as a private push channel. The latest token is kept in the public
 * token field for the life of this service instance.
 */
package wind.push.service;

import android.content.Intent;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import wind.push.PushInit;
import wind.push.obj.PrivateChannelInfo;

import app.push.channel.PushCommUtil;
import app.push.channel.PushHelper;
import app.common.util.AppHelper;

/**
 * 华为推送，服务，接受推送
 */
public class HuaweiPushService4Wind extends HmsMessageService {

    public String token;

    //消息接收成功
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Every field goes through textOrNull, so a missing data payload or notification text
        // still produces a log line, and the notification part is appended only when one is
        // present.
        String content = " #data = "+PushHelper.textOrNull(message.getData());
        RemoteMessage.Notification notify = message.getNotification();
        if(null != notify) {
            content += " # notif.title = "+PushHelper.textOrNull(notify.getTitle());
            content += " # notif.body = "+PushHelper.textOrNull(notify.getBody());
        }
        PushInit.writeDebugFileLog("wPushLib", "  @@ 华为 @@  onMessageReceived ::"+content);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        this.token = token;
        PushInit.writeDebugFileLog("wPushLib", "  @@ 华为 @@  onToken ::"+token);
        // The upload is started before the local save, and both use the same token just stored in
        // the field.
        PushCommUtil.uploadPushRegisterInfo(PushInit.getContext(), PushInit.PUSH_PLATFORM_HUAWEI, this.token);

        PushInit.writeDebugFileLog("wPushLib"," @@ 华为 @@ HuaWeiPushReceiver.onToken # token = "+token);
        // Huawei tokens are saved under channel type 5, while the Xiaomi receiver saves under type
        // 6.
        PrivateChannelInfo channelInfo = new PrivateChannelInfo(5);
        channelInfo.setTokenId(token);
        AppHelper.savePrivatePushChannel(channelInfo);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers entirely to the library's start handling and returns its restart mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    //token获取失败
    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        PushInit.writeDebugFileLog("wPushLib", "  @@ 华为 @@  onTokenError ::"+e.getMessage());
    }
}
