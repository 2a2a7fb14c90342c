/*
 * Receives push-service callbacks and turns them into app actions. A successful bind stores the
 * bind info and then registers the device with the app's server through registerDevice. That
 * method builds a PushRegisterReq from telephony, package and login data and sends it through the
 * IBaiduDao that InterfaceFactory supplies. Pass-through messages are appended with a time stamp
 * to the static PushUtils.messageLog, and notification clicks parse MsgTag in the custom JSON to
 * record the action and open the app's start activity. Tag callbacks only log, and a successful
 * unbind clears the stored bind status.
 */
package baidu.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import baidu.net.IBaiduDao;
import baidu.net.IBaiduImpl;
import baidu.util.PushUtils;

import app.bootstrap.WindApp;
import app.sky2.ValueHolder;
import app.common.util.AppHelper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.blankj.utilcode.util.AppUtils;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.SkyProcessor;

import com.selmetix.db.CommDao;
import database.value.KeyValueEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;


import net.renvatec.processor.InterfaceFactory;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;
import wind.push.net.PushRegisterReq;
import wind.logging.LogHelper2;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * Tag for the tag-operation log lines, taken from the class's simple name.
     */
    private static String logTag = MyPushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {

        LogHelper2.logTagged("push", "ONBIND", "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId="
                + channelId + " requestId=" + requestId);


        // Only a zero error code counts as a successful bind; on any other code nothing is saved
        // or registered.
        if (errorCode == 0) {
            PushUtils.saveBindInfo(context, userId, channelId);

            // Bind info is saved before registering, so it is kept even when registerDevice
            // returns early on one of its checks.
            registerDevice(context, userId, channelId);

        }

    }

    /**
     * Sends the bind result to the server only for a logged-in user: it returns without sending
     * when auth data is missing, the user id is -1 or the device ID is null. The reply goes to a
     * RegisterCallback built with the same request object.
     */
    public static void registerDevice(Context context, String userId, String channelId) {
        if (SkyProcessor.getInstance().getAuthData() == null) {
            LogHelper2.logTagged("push", "ONBIND", "getAuthData() == null");
            return;
        }
        if (SkyProcessor.getInstance().getUserId() == -1) {
            LogHelper2.logTagged("push", "ONBIND", "getUserid() == -1");
            return;
        }
        BaseHandle requestContext = new BaseHandle();
        PushRegisterReq baiduRegister = new PushRegisterReq();

        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        baiduRegister.iMEI = m.getDeviceId();
        // A null device ID from TelephonyManager stops registration here.
        if (baiduRegister.iMEI == null) {
            return;
        }
        // appId starts at 12 and becomes 7 whenever the configured channel is non-null.
        baiduRegister.appId = 12;
        if (WindApp.getConfig().getChannel() != null) {
            WindApp.getConfig().getChannel();
            baiduRegister.appId = 7;
        }
        baiduRegister.edition = 0;
        baiduRegister.crmUserId = SkyProcessor.getInstance().getUserId();
        baiduRegister.version = AppUtils.getAppVersionName();
        baiduRegister.Platform = 2;
        // oSVersion is set from this package's versionName. If the lookup throws, the stack trace
        // is printed, the field stays unset and registration goes on.
        try {
            baiduRegister.oSVersion = context.getPackageManager().getPackageInfo(AppUtils.getAppPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Accounts whose login name starts with "SJZC_" get a name built from the user id, for
        // example id 1001 gives "SJZC_1001". Others use the processor's login name, or "No_Name"
        // when that is null.
        if (SkyProcessor.getInstance().getAuthData().loginName.startsWith("SJZC_")) {
            baiduRegister.loginName = "SJZC_" + baiduRegister.crmUserId;
        } else {
            baiduRegister.loginName = SkyProcessor.getInstance().getLoginName() != null ? SkyProcessor.getInstance().getLoginName() : "No_Name";
        }

        baiduRegister.switch2 = 1;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device ID already returned above, so the fixed fallback token is used only when
        // the ID is an empty string.
        if (telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().equals("")) {
            baiduRegister.deviceToken = "123456789012345";
        } else {
            baiduRegister.deviceToken = telephonyManager.getDeviceId();
        }
        baiduRegister.field = "";
        baiduRegister.bDUserId = userId;
        baiduRegister.bDChannelId = channelId;

        // The holder carries a fixed label for this operation into sendRegister.
        ValueHolder operationLog = new ValueHolder();
        operationLog.value = "注册百度推送";
        // The interface is obtained from InterfaceFactory with IBaiduImpl as the implementation
        // class and the fresh request context.
        InterfaceFactory.getInterface(IBaiduDao.class, IBaiduImpl.class, requestContext).sendRegister(baiduRegister, new RegisterCallback(context, baiduRegister),
                operationLog);

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // One description string serves both the debug log and the message log below.
        String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
        Logger.getInstance().d("onMessage", messageString);

        // Custom content is parsed as JSON only when it is non-empty. Malformed JSON is caught and
        // printed, and the message is still appended to the log below.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    String myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Appends an entry as "HH-mm-ss: message", with a newline before it unless the log is
        // empty. For example, a message at 09:05:30 starts with "09-05-30: ".
        String s = "" + PushUtils.messageLog;
        s += s.equals("") ? "" : "\n";
        s += new SimpleDateFormat("HH-mm-ss").format(new Date()) + ": ";
        s += messageString;
        PushUtils.messageLog = s;
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {

        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
        Log.e("MyPush", "onNotificationClicked:" + notifyString);

        // Nothing happens without custom content. A JSONException at any step is caught and
        // printed, and the click is then left unhandled.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("MsgTag")) {

                    String tag = customJson.getString("MsgTag");
                    // A "NewsID" tag with an Id records the push action and opens the start
                    // activity with that id as the "newsId" extra.
                    if ("NewsID".equals(tag)) {
                        if (!customJson.isNull("Id")) {

                            String newsId = customJson.getString("Id");
                            Intent openclickintent = new Intent("wind.start.activity");
                            openclickintent.putExtra("newsId", newsId);
                            SkyUserAction.ParamItem npush = new SkyUserAction.ParamItem("newsId", newsId);
                            AppHelper.trackUserAction("PUSH_ACTION_PUSH", npush);
                            // The new-task flag is needed because the activity is started from a
                            // receiver context rather than an activity. setPackage limits the
                            // implicit action to this app.
                            openclickintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            openclickintent.setPackage(context.getPackageName());
                            openclickintent.putExtra("jump_outside", "jump_outside");
                            context.startActivity(openclickintent);

                        }
                    } else if (tag != null && tag.startsWith("Strategy")) {
                        if (!customJson.isNull("Id")) {
                            String pushtag = customJson.getString("MsgTag");
                            // PRE_INDEX is written as "3" whenever such a tag has an Id, before
                            // parsing, so it is written even when the tag turns out malformed.
                            CommDao.getInstance(context).updateKeyValue(KeyValueEnum.PRE_INDEX, "3");
                            if (pushtag != null) {
                                // Only the part after the first colon is used. For example,
                                // "Strategy:A1|Title|99" gives servercode "A1", title "Title" and
                                // messageid "99", and the tracked strategyId is "A1:99"; any
                                // further colon-separated parts are ignored.
                                String key_v[] = pushtag.split(":");
                                if (key_v != null && key_v.length >= 2) {
                                    // The pipe is escaped because split takes a regular
                                    // expression; a bare | would split between every character.
                                    String values[] = key_v[1].split("\\|");
                                    if (values != null && values.length >= 3) {
                                        String servercode = values[0];
                                        String strategyTitle = values[1];
                                        String messageid = values[2];
                                        SkyUserAction.ParamItem npush = new SkyUserAction.ParamItem("strategyId", (servercode + ":" + messageid));
                                        AppHelper.trackUserAction("PUSH_ACTION_PUSH", npush);
                                        Intent openclickintent = new Intent("wind.start.activity");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("servercode", servercode);
                                        bundle.putString("strategyTitle", strategyTitle);
                                        bundle.putString("messageid", messageid);
                                        openclickintent.putExtras(bundle);
                                        openclickintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        openclickintent.setPackage(context.getPackageName());
                                        openclickintent.putExtra("jump_outside", "jump_outside");
                                        context.startActivity(openclickintent);
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        // Tag set, delete and list results are only logged.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        Log.d(logTag, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        Log.d(logTag, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(logTag, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Logger.getInstance().log(responseString);

        // Only a successful unbind clears the stored bind status, setting it to an empty string.
        if (errorCode == 0) {
            PushUtils.setBindStatus(context, "");
        }

    }

    /**
     * Notifications that arrive are ignored here.
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {

    }

}
