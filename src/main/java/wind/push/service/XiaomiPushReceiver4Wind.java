/*
 * Base receiver for MiPush callbacks. Pass-through messages and arrived notifications are only
 * logged, and notification clicks are logged and handed to the subclass's handleNotificationClick.
 * When onCommandResult sees a successful register, it stores the token in regId and reports it. It
 * then sends the token to the server, either through the app's push report action or directly via
 * PushCommUtil, and saves it as a private channel of type 6. onReceiveRegisterResult only logs the
 * outcome and updates regId, so the upload and save happen in onCommandResult alone.
 */
package wind.push.service;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import wind.push.obj.PrivateChannelInfo;

import app.common.util.AppHelper;
import app.push.channel.PushCommUtil;
import app.push.channel.PushHelper;
import app.context.Marker;
import wind.deposit.FundApplication;

/**
 * 小米-推送处理类
 */
public abstract class XiaomiPushReceiver4Wind extends PushMessageReceiver {

    /**
     * Holds the last successfully registered token: it stays null until a register succeeds, and a
     * failed register leaves the previous value in place.
     */
    public String  regId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Expects a non-null message, since toString is called on it directly.
        PushInit.writeDebugFileLog("wPushLib", "onReceivePassThroughMessage is called. " + message.toString());
    }

    /**
     * 通知点击事件
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Each field goes through textOrNull before it is logged and before it is passed to the
        // subclass.
        String title = PushHelper.textOrNull(message.getTitle());
        String desc = PushHelper.textOrNull(message.getDescription());
        String content = PushHelper.textOrNull(message.getContent());
        String log = " 【MiPush - onNotificationMessageClicked 】 title = " + title + ", desc = " + desc + ", content = " + content;
        // The same line is written twice, once under the default tag and once under wPushLib.
        PushInit.writeDebugFileLog(log);
        PushInit.writeDebugFileLog("wPushLib",log);
        //处理通知栏消息点击
        handleNotificationClick(context,title, desc, content);
    }

    /**
     * 处理通知栏消息点击
     */
    public abstract void handleNotificationClick(Context context,String title,String desc,String content);

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // A null message is logged and ignored, so the field reads below never see null.
        if(message == null) {
            PushInit.writeDebugFileLog("【MiPush - onNotificationMessageArrived】 接受到消息 null");
            return ;
        }

        String messageId = PushHelper.textOrNull(message.getMessageId());
        String title = " #消息标题：" + PushHelper.textOrNull(message.getTitle());
        String desc = " #消息摘要：" + PushHelper.textOrNull(message.getDescription());
        String content = " #消息附加内容："+ PushHelper.textOrNull(message.getContent());
        PushInit.writeDebugFileLog("wPushLib","【MiPush - onNotificationMessageArrived】 接受到消息 id - " + messageId + title + desc + content);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushInit.writeDebugFileLog("wPushLib", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is used as the token, and an absent or empty argument
        // list gives null.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            String resultLog = null;
            // A result code of 0 is success; any other code is only logged with its reason, and
            // nothing is reported, uploaded or saved.
            if (message.getResultCode() == 0L) {
                regId = cmdArg;
                PushInit.writeDebugFileLog(" ### XiaomiPushReceiver4Wind ### onNewToken = "+PushHelper.textOrNull(cmdArg));
                PushHelper.reportTokenInfo(PushInit.PUSH_PLATFORM_XIAOMI,cmdArg);

                // When the app has installed a report action, it is cast to
                // FundApplication.PushReporter and reports with type 6 and a prebuilt register
                // request. Otherwise the token is uploaded from here, and an action of any other
                // type would fail the cast.
                Marker action = PushInit.getPushReportAction();
                if(null != action){
                    PushInit.writeDebugFileLog( " ### XiaomiPushReceiver4Wind ### wind.push report action callback.");
                    PushRegisterReq requestBody = PushCommUtil.buildRegiReq(PushInit.PUSH_PLATFORM_XIAOMI,cmdArg);
                    ((FundApplication.PushReporter) action).reportToken(6, cmdArg, requestBody);
                }else{
                    PushInit.writeDebugFileLog( " ### XiaomiPushReceiver4Wind ### wind.push register do send by pushLibSky.");
                    PushCommUtil.uploadPushRegisterInfo(context,PushInit.PUSH_PLATFORM_XIAOMI,cmdArg);
                }

                // The token is saved locally on both upload paths, after the upload has been
                // started.
                PrivateChannelInfo channelInfo = new PrivateChannelInfo(6);
                channelInfo.setTokenId(cmdArg);
                AppHelper.savePrivatePushChannel(channelInfo);

                resultLog = "register success";
            } else {
                resultLog = "register failed " + message.getResultCode() + " # "+message.getReason();
            }

            // On failure this logs the earlier regId, which may be null or a token from a prior
            // success.
            String content = "【MiPush - registerResponse】 - mRegId = " + regId;
            content += " , log = "+resultLog;

            PushInit.writeDebugFileLog("wPushLib",content);
        }else{
            // Non-register commands only log their reason.
            String content = "【MiPush - commandResult】 - "+PushHelper.textOrNull(message.getReason());
            PushInit.writeDebugFileLog("wPushLib",content);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushInit.writeDebugFileLog("onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Mirrors the register branch of onCommandResult, but only logs and sets regId;
            // reporting, uploading and saving happen only in onCommandResult.
            boolean succeed = message.getResultCode() == 0L;
            String result = "failed";
            if (succeed) {
                result = "success, token = " + PushHelper.textOrNull(cmdArg);
            }
            String debugInfo = " MiPushReceiver.onReceiveRegisterResult # " + result;
            PushInit.writeDebugFileLog("wPushLib",debugInfo);

            if (succeed) {
                regId = cmdArg;
            }
        }
    }
}
