/*
 * A thread that fetches the HMS push token and passes it to HwPushUtil.reportToken. It reads
 * client/app_id and client/cp_id from the AGConnect services config and requests a token with
 * scope "HCM" from HmsInstanceId. Any exception during the run is logged and ends it, so no token
 * is reported.
 */
package app.push.channel;

import static app.push.channel.PushHelper.textOrNull;
import static wind.push.PushInit.writeDebugFileLog;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;

import app.context.Marker;
import wind.push.PushInit;

public class HwTokenFetcher extends Thread {

    public final HwPushUtil hwPushUtil;
    public final Marker reportAction;

    public HwTokenFetcher(HwPushUtil hwPushUtil, Marker reportAction) {
        this.hwPushUtil = hwPushUtil;
        this.reportAction = reportAction;
    }

    @Override
    public void run() {
        try {
            Application context = PushInit.getContext();
            String appId = null, token, cpId = null;
            // If the config cannot be read, appId and cpId stay null and the token request still
            // goes ahead.
            try {
                AGConnectServicesConfig config =  AGConnectServicesConfig.fromContext(context);
                appId = config.getString("client/app_id");
                cpId = config.getString("client/cp_id");
            } catch (Exception e) {
                writeDebugFileLog(" HWPushUtil.connHwPushServer - AGConnectServicesConfig EXCEPTION." );
            }

            // When a report action is present, an empty appId becomes null, so getToken gets null
            // instead of an empty string.
            if(TextUtils.isEmpty(appId) && null != reportAction) {
                // the report action supplies no app id
                appId = null;
            }
            writeDebugFileLog(" HWPushUtil.connHwPushServer - appId =" + textOrNull(appId));

            token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");

            writeDebugFileLog(" HWPushUtil.connHwPushServer # token = " + textOrNull(token) + " # cpId = " + textOrNull(cpId));

            // cpId is only logged. reportToken receives the token and the report action, and it
            // skips empty tokens.
            HwPushUtil.reportToken(hwPushUtil, token, reportAction);
        } catch (Exception e) {
            writeDebugFileLog(" HWPushUtil.connHwPushServer . ApiException..." + e.getMessage() );
        }
    }
}
