/*
 * Huawei HMS push helpers. They detect EMUI through the hw_emui_api_level system property, read
 * the HMS Core package version, switch push on or off, and report a fetched token. reportToken
 * either hands the token to a supplied Marker acting as FundApplication.PushReporter or uploads it
 * through PushCommUtil. On both paths it saves the token as the private push channel. The version
 * and API-level lookups return 0 on failure, and both isEmuiDevice and isPushSupported treat 0 as
 * not supported.
 */
package app.push.channel;

import static app.push.channel.PushCommUtil.H_PUSH_PLATFORM;
import static wind.push.PushInit.writeDebugFileLog;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessaging;

import java.lang.reflect.Method;

import app.common.util.AppHelper;
import app.context.Marker;
import wind.deposit.FundApplication;
import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import wind.push.obj.PrivateChannelInfo;

public class HwPushUtil {
    /**
     * Created eagerly, so getInstance builds a new one only if this public field has been set to
     * null.
     */
    public static HwPushUtil instance = new HwPushUtil();

    public static HwPushUtil getInstance() {
       if(instance == null) {
           instance = new HwPushUtil();
       }
       return instance;
    }

    public void switchPush (boolean on) {
        // Does nothing unless the device reports an EMUI API level or PushInit.mForcePlatform
        // forces the Huawei platform.
        if(!(isEmuiDevice() || PushInit.mForcePlatform == H_PUSH_PLATFORM)) {
            return;
        }
        writeDebugFileLog(" HWPushUtil.switchPassPush - " + (on ? "turnOn" : "turnOff"));
        try {
            if(on) {
                HmsMessaging.getInstance(PushInit.getContext()).turnOnPush();
            } else {
                HmsMessaging.getInstance(PushInit.getContext()).turnOffPush();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the versionCode of the com.huawei.hwid package, or 0 when the package is missing or
     * the lookup throws.
     */
    public static int getHmsVersionCode() {
        try {
            PackageInfo info = PushInit.getContext().getApplicationContext().getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (null != info)
                return info.versionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getEmuiApiLevel() {
        int apiLevel = 0;
        Class systemProperties;
        String api_level = "";
        try {
            // android.os.SystemProperties is not public API, so its static get(String) is called
            // through reflection. A missing or non-numeric property leaves apiLevel at 0, because
            // parseInt's exception is caught.
            systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", new Class[]{String.class});
            api_level = (String)getMethod.invoke(systemProperties, new Object[]{"ro.build.hw_emui_api_level"});
            if (!TextUtils.isEmpty(api_level)) {
                apiLevel = Integer.parseInt(api_level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiLevel;
    }

    /**
     * All four conditions must hold. For example, emuiVersion "10.0" with hmsVersionCode 20501300
     * and API level 21 passes. The same values with hmsVersionCode 20400000 fail the 20500000
     * minimum.
     */
    public static boolean isPushSupported(String emuiVersion, int hmsVersionCode) {
        return !TextUtils.isEmpty(emuiVersion)
                && hmsVersionCode > 0
                && getEmuiApiLevel() > 10 && hmsVersionCode >= 20500000;
    }

    public static void reportToken(HwPushUtil pushUtil, String token, Marker reportAction) {
        // A null or empty token is ignored completely: nothing is reported and nothing is saved.
        if(!TextUtils.isEmpty(token)) {
            if(null != reportAction) {
                writeDebugFileLog(" ### HWPushUtil ### wind.push report action callback.");
                // With a report action, the request is built here and sending is left to that
                // reporter. The cast throws ClassCastException if the Marker is not a
                // FundApplication.PushReporter.
                PushRegisterReq request = PushCommUtil.buildRegiReq(H_PUSH_PLATFORM, token);
                ((FundApplication.PushReporter) reportAction).reportToken(H_PUSH_PLATFORM, token, request);
            } else {
                writeDebugFileLog(" HWPushUtil.doHWTokenReport # token = " + token);
                PushCommUtil.uploadPushRegisterInfo(PushInit.getContext(), H_PUSH_PLATFORM, token);
            }
            // The token is saved as the private channel on both paths, before the result of any
            // upload is known.
            PrivateChannelInfo info = new PrivateChannelInfo(H_PUSH_PLATFORM);
            info.setTokenId(token);
            AppHelper.savePrivatePushChannel(info);
        }
    }

    public static boolean isEmuiDevice() {
        return getEmuiApiLevel() > 0;
    }
}
