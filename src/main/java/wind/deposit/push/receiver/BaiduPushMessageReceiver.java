/*
 * Receives the Baidu push SDK callbacks and turns them into local bookkeeping. A successful bind
 * saves the Baidu user and channel ids as channel info of type 2 and uploads them through
 * PushReporter. A successful unbind clears the "bind_flag" store entry. Notification arrivals are
 * numbered and written to the push log, and a tapped notification's custom content goes to
 * PushClickHandler.
 */
package wind.deposit.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;

import common.store.PushStore;

import java.util.List;

import logging.DebugLog;

import module.core.push.event.click.PushClickHandler;

import org.json.JSONException;
import org.json.JSONObject;

import push.obj.PrivateChannelInfo;

import support.report.PushReporter;

import wind.push.PushInit;

public class BaiduPushMessageReceiver extends PushMessageReceiver {

    /**
     * Static, so the count is shared by every receiver instance in the process. It is only
     * incremented in onNotificationArrived and never reset here, so it numbers arrivals since the
     * class was loaded.
     */
    public static int notificationCount = 0;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        PushReporter.log(" BaiduPushMessageReceiver.onBind # userId - " + userId);
        boolean debug = DebugLog.Console.enabled;
        // Written before the error check, so failed binds are logged too.
        PushStore.writeLog("### baidupushresp - " + responseString);
        // Only errorCode 0 is treated as success; any other code stores and uploads nothing.
        if (errorCode == 0) {
            //存储百度通道id
            PrivateChannelInfo pc_chInfo = new PrivateChannelInfo(2);
            pc_chInfo.setbDUserId(userId);
            pc_chInfo.setbDChannelId(channelId);
            PushStore.saveChannelInfo(pc_chInfo);

            // The Baidu user id and channel id are uploaded together as the device's token pair.
            PushReporter.uploadToken(context, PushInit.PUSH_PLATFORM_BAIDU, userId, channelId);
        }

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags + " requestId="
                + requestId;
        boolean debug = DebugLog.Console.enabled;
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        boolean debug = DebugLog.Console.enabled;
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 message=\"" + message + "\" customContentString="
                + customContentString;
        DebugLog.Console.print("Log", "onMessage", messageString);
        // Parsing is skipped unless both the message and the custom content are non-empty.
        if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(customContentString)){
            try {
                JSONObject customJson = new JSONObject(customContentString);
                // isNull is true for a missing key and for a JSON null, so getString is reached
                // only when "mykey" holds a value.
                if(!customJson.isNull("mykey")) {
                    String myKey = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                // Malformed custom content is printed and otherwise ignored; the callback does not
                // fail.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        notificationCount ++;
        // For example, the third arrival with description "hi" gives "[3]hi".
        String notifContent = "[" + notificationCount + "]";
        notifContent += description;
        DebugLog.Console.print("Log", "onNotificationArrived", notifContent);
        // Null parts are replaced by " null " so the log line always shows all three fields.
        if(null == customContentString){customContentString = " null ";}
        String baiduTestStr = " @@ Baidu @@ ";
        baiduTestStr += "arg1Str - ";
        baiduTestStr += (null == title ? " null " : title);
        baiduTestStr += "; arg2Str - ";
        baiduTestStr += (null == description ? " null " : description);
        baiduTestStr += "; arg3Str - ";
        baiduTestStr += customContentString;
        PushStore.writeLog(baiduTestStr);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        DebugLog.Console.print("Log", "onMessage", "---onNotificationClicked---customContentString=" + customContentString);
        // Null or empty custom content skips the click handler, and title and description are
        // never passed on.
        if(!TextUtils.isEmpty(customContentString)){
            //推送点击
            PushClickHandler.handle(context, customContentString);
        }

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        boolean debug = DebugLog.Console.enabled;
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        PushReporter.log(" BaiduPushMessageReceiver." + responseString);
        boolean debug = DebugLog.Console.enabled;
        if (errorCode == 0) {
            // After a successful unbind the flag is stored as an empty string rather than removed.
            PushStore.putString("bind_flag", "");
        }
    }

}
