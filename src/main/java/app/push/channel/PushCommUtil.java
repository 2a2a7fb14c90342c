/*
 * Builds and sends the push registration request that links a device token to the logged-in
 * account. uploadPushRegisterInfo is the entry point: it filters out invalid tokens and suppresses
 * repeats. It does this using a JSON RegiTokenInfo record, kept in default SharedPreferences under
 * KEY_PUSH_TOKEN_INFO, together with the static lastUploadTime. It then rewrites that record and
 * sends the request through ICloudPushDao with a RegisterReqListener, which stamps the record's
 * response time on success. buildPushRegiParams returns null when no account is logged in, and a
 * null request stops the send.
 */
package app.push.channel;

import static h.m.s.util.CommonUtil2.parseJsonBean;
import static h.m.s.util.CommonUtil2.toJsonString;
import static h.m.s.util.CommonUtil2.toJsonTyped;
import static wind.push.PushInit.writeDebugFileLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.NotificationUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;
import net.renvatec.processor.InterfaceFactory;

import app.common.util.AppHelper;
import app.config.AppSettings;
import app.config.BaseConfig;
import app.sky2.ValueHolder;
import h.m.s.util.CommonUtil2;
import wind.push.PushInit;
import wind.push.net.CloudPushImpl;
import wind.push.net.ICloudPushDao;
import wind.push.net.PushRegisterReq;
import push.obj.RegiTokenInfo;

public class PushCommUtil {

    /**
     * Platform codes shared with the other channel classes. The code is appended to the device ID
     * and sent as Platform.
     */
    static final short H_PUSH_PLATFORM = 5;
    static final short OPPO_PUSH_PLATFORM = 8;
    static final String KEY_PUSH_TOKEN_INFO = "key_push_token_register_info";
    private static final String SJZC_PREFIX = "SJZC_";
    private static final String NO_NAME = "No_Name";

    //上次登记token的时间戳
    public static long lastUploadTime;

    /**
     * Falls back to debug = true if any part of the config lookup throws.
     */
    public static PushRegisterReq buildRegiReq(short platform, String deviceToken) {
        boolean debug;
        try {
            debug = PushInit.getConfig().getPushConfig().isDebug();
        } catch (Exception e) {
            debug = true;
        }
        return buildPushRegiParams(platform, deviceToken, debug);
    }

    public static PushRegisterReq buildPushRegiParams(short platform, String deviceToken, boolean debug) {
        writeDebugFileLog(" PushCommUtil.buildPushRegiParams() platform - " + platform);
        PushRegisterReq request = new PushRegisterReq();
        // Device ID and platform joined with '#'. For example, device ID "abc" on platform 5 gives
        // "abc#5".
        request.iMEI = CommonUtil2.getDeviceId() + "#" + platform;
        request.appId = PushInit.getConfig().getPushConfig().getAppId();
        request.edition = 0;

        // An account ID of 0, whether read from auth data or left by a failed lookup, makes the
        // method return null.
        int userID = 0;
        try {
            userID = SkyProcessor.getInstance().getAuthData().AccountID;
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.crmUserId = userID;
        if(0 != request.crmUserId) {
            request.version = ((BaseConfig) PushInit.getConfig()).getVersion();
            request.Platform = platform;

            // For example, manufacturer "ABC" on release 13 gives "abc_13", and an empty
            // manufacturer gives "android_13". If building it throws, the value stays "unknow".
            String sysVersion = "unknow";
            try {
                String manufacturer = Build.MANUFACTURER;
                if(TextUtils.isEmpty(manufacturer)) {
                    sysVersion = "android_";
                } else {
                    sysVersion = manufacturer.toLowerCase() + "_";
                }
                sysVersion += Build.VERSION.RELEASE;
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.oSVersion = sysVersion;

            int loginUserId = request.crmUserId;
            // A login name starting with SJZC_ is replaced by SJZC_ plus the account ID, so
            // "SJZC_x" for account 1234 becomes "SJZC_1234". Missing auth data or an empty name
            // gives No_Name.
            String loginName = (SkyProcessor.getInstance().getAuthData() !=null && !TextUtils.isEmpty(SkyProcessor.getInstance().getAuthData().loginName))
               ? (SkyProcessor.getInstance().getAuthData().loginName.startsWith(SJZC_PREFIX) ? (SJZC_PREFIX + loginUserId) : SkyProcessor.getInstance().getAuthData().loginName)
                   : NO_NAME;
            request.loginName = loginName;

            // This is the same flag stored in the token record: -1 with notifications off,
            // otherwise 30 in debug and 10 outside it.
            request.switch2   = PushHelper.getLangFlag(debug);

            boolean notificationsEnabled = false;
            try {
                notificationsEnabled = NotificationUtils.areNotificationsEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Empty when notifications are enabled. "Disable" when they are off or the check
            // throws.
            request.field = notificationsEnabled ? "" : "Disable";
            request.deviceToken = deviceToken;

            //attrs
            request.bDChannelId = "";

            // Platform 4 gets edition 2 and leaves bDUserId unset. The Huawei platform gets
            // edition 3 only if isPushSupported passes, and always records
            // "emuiVersion#hmsVersion". Other platforms keep edition 0 and an empty bDUserId.
            if(platform == 4) {
                request.edition = 2;
            } else if(platform == H_PUSH_PLATFORM) {
                String name = "ro.build.version.emui";
                String emuiVersion = AppHelper.getSystemProperty(name);
                int hmsVersion = HwPushUtil.getHmsVersionCode();
                writeDebugFileLog(" ##### EMUI ##### " + emuiVersion + ", HMS verCode = " + hmsVersion);
                if(HwPushUtil.isPushSupported(emuiVersion, hmsVersion)) {
                    request.edition = 3;
                }
                request.bDUserId = emuiVersion + "#" + hmsVersion;
            } else {
                request.bDUserId = "";
            }
        } else {
            request = null;
        }
        return request;
    }

    /**
     * Returns the account ID as text when it is positive, and "def_acc" otherwise, including when
     * the auth lookup throws. The value is stored in the token record and compared on later
     * uploads.
     */
    public static String getAccountIdString() {
        int userID;
        try {
            userID = SkyProcessor.getInstance().getAuthData().AccountID;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                userID = 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "def_acc";
            }
        }
        try {
            if(userID >0) {
                return String.valueOf(userID);
            }
            return "def_acc";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "def_acc";
    }

    public static void uploadPushRegisterInfo(Context context, short platform, String deviceToken) {
        //开始建立wind.push
        //开关默认开启.
        boolean debug;
        try {
            debug = PushInit.getConfig().getPushConfig().isDebug();
        } catch (Exception e) {
            debug = true;
        }
        int currLangFlag = PushHelper.getLangFlag(debug);
        // When the flag is -1 or -2, an empty token or platform 2 is not rejected. Otherwise,
        // either one ends the method at the next check.
        boolean emptyPushIdData = (-1 == currLangFlag || -2 == currLangFlag);

        boolean invalidPushId = TextUtils.isEmpty(deviceToken) || platform == 2;
        writeDebugFileLog(" PushCommUtil.sendPushRegiInfoRequest() currLangFlag = " + currLangFlag
                 + " emptyPushIdData = " + emptyPushIdData + " invalidPushId = " + invalidPushId
        );
        if (!emptyPushIdData && invalidPushId) {
            return;
        }

        //如果emptyPushIdData==true, 也需要注册.
        boolean bail = false;
        boolean validRecord = true;
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PushInit.getContext());
            String registerInfo = preferences.getString(KEY_PUSH_TOKEN_INFO, null);
            if(!TextUtils.isEmpty(registerInfo) ) {
                RegiTokenInfo model = parseJsonBean(registerInfo, RegiTokenInfo.class);
                if(null != model && !TextUtils.isEmpty(model.getRegiID())) {
                    // The in-memory time is preferred. After a process restart it is 0, and the
                    // record's stored time point is used instead.
                    long tokenTime = lastUploadTime;
                    if(tokenTime <= 0) {
                        tokenTime = model.getTimePoint();
                    }

                    final long noDupTime = 500; // 0.5s内的连续请求丢弃.
                    long current = System.currentTimeMillis();
                    // For example, a last attempt at 10,000 ms and this call at 10,300 ms gives
                    // 300 < 500. The call is dropped without sending and without touching the
                    // record.
                    if(current - tokenTime < noDupTime) {
                        writeDebugFileLog(" ### continual token upload , ignored [platform = " + platform + ", regiID = "
                                + (TextUtils.isEmpty(deviceToken) ? "" : deviceToken));
                        bail = true;
                    } else {
                        long lastUploadTime = model.getRespTime();//if 0 -- not ever uploaded.
                        // re-register interval
                        long reUploadIntervel = AppSettings.switchLogo ? (1000 * 10) : (1000 * 60 * 5);
                        long curTimeStamp = System.currentTimeMillis();
                        String modelAccId = model.getAccountInfo();
                        // A repeat is dropped only when token, flag and account all match and the
                        // last server response is within the interval. A respTime of 0 always
                        // exceeds the interval, so a token the server never acknowledged is sent
                        // again. A null stored account ID throws here; the catch then skips
                        // rewriting the record, but the upload still runs.
                        if(model.getRegiID().equals(deviceToken)
                                && currLangFlag == model.getLangFlag()
                                && modelAccId.equals(PushCommUtil.getAccountIdString())
                                && !((curTimeStamp - lastUploadTime) >= reUploadIntervel)) {
                            writeDebugFileLog(" ### multiple token upload , ignored [platform = " + platform + ", regiID = "
                                    + (TextUtils.isEmpty(deviceToken) ? "" : deviceToken));
                            bail = true;
                        }
                    }
                } else if(null == model) {
                    // an unreadable stored record is not replaced, the upload still goes on
                    validRecord = false;
                }
            }

            if(!bail && validRecord) {
                // Set before sending, so a call within 0.5 s is suppressed even before the server
                // answers.
                lastUploadTime = System.currentTimeMillis();
                writeDebugFileLog(" @@@ register token info for upload a = " + platform + " @ " + (deviceToken == null ? "null" : deviceToken) + " @ " );
                RegiTokenInfo tokenInfo = new RegiTokenInfo(platform, deviceToken, null, currLangFlag);
                tokenInfo.setAccountInfo(getAccountIdString());
                String jsonText = toJsonTyped(tokenInfo);
                writeDebugFileLog(" @@@ register token info for upload = " + jsonText);
                AppHelper.savePreferenceString(KEY_PUSH_TOKEN_INFO, jsonText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sending also needs non-null auth data and a user ID other than -1. The record may
        // already have been rewritten when these checks stop the send.
        if(!bail) {
            PushRegisterReq request = buildPushRegiParams(platform, deviceToken, debug);
            writeDebugFileLog(" PushCommUtil.doPushRegisterInfoUpload() 1 - ");
            if(null != request && SkyProcessor.getInstance().getAuthData() != null && SkyProcessor.getInstance().getUserId() != -1) {
                writeDebugFileLog(" PushCommUtil.doPushRegisterInfoUpload() 2 - " + toJsonString(request));
                ValueHolder holder = new ValueHolder("提交推送注册token信息(至WindPushServer)");
                BaseHandle baseHandle = new BaseHandle();
                ICloudPushDao mPushDao = InterfaceFactory.getInterface(ICloudPushDao.class, CloudPushImpl.class, baseHandle);
                // The listener keeps the request for logging and updates the stored record when
                // the server answers.
                mPushDao.sendRegister(request, new RegisterReqListener(request), holder);
            }
        }
    }
}
