package wind.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.bootstrap.WindApp;
import app.config.ScreenController;
import app.module.core.config.PushConfig;

import com.heytap.msp.push.HeytapPushManager;
import com.selmetix.init.iface.Initializer;
import com.selmetix.init.iface.ProcessSet;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyInit;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pushlib.channel.report.PushContextHolder;
import app.context.Marker;
import app.push.channel.GetuiUtil;
import app.push.channel.HwPushUtil;
import app.push.channel.HwTokenFetcher;
import app.push.channel.PushHelper;
import app.push.channel.OppoRegisterCallback;
import app.push.channel.PushCommUtil;
import app.common.util.AppHelper;

import wind.push.obj.PrivateChannelInfo;
import wind.push.util.VivoPushUtil;
import wind.deposit.FundApplication;

/**
 * Picks one push channel per device from the configured list. It then registers or unregisters
 * that channel and builds the notification channels.
 */
public class PushInit implements Initializer {

    /**
     * These codes are compared with the int arrays from PushConfig and with saved channel info, so
     * their values must stay fixed. 0 means no platform.
     */
    public static final short PUSH_PLATFORM_ERROR	= 0;
    public static final short PUSH_PLATFORM_BAIDU = 2;
    public static final short PUSH_PLATFORM_GETUI = 3;
    public static final short PUSH_PLATFORM_HONOR = 4;
    public static final short PUSH_PLATFORM_HUAWEI= 5;
    public static final short PUSH_PLATFORM_XIAOMI= 6;
    public static final short PUSH_PLATFORM_OPPO = 8;
    public static final short PUSH_PLATFORM_VIVO = 9;

    private static Marker pushReportAction;

    /**
     * dealPushChannelRegi sets this to 0 before it chooses a channel.
     */
    public static short mForcePlatform = 0;

    /**
     * Initialises at most one SDK, checked in the order HONOR, OPPO, VIVO. The OPPO branch does
     * not check device support. Exceptions are logged and swallowed so start-up continues.
     */
    public static void doPushInit(Application pContext) {
        try {
            PushInit.writeDebugFileLog(" 【before】doPushInit");
            int[] supportChs = getSupportChannels();

            if( isConfigPlatform(supportChs, PUSH_PLATFORM_HONOR) && AppHelper.isHonorPushSupported( pContext) ) {
                AppHelper.initHonorPush(pContext);
            } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_OPPO) ) {
                try {
                    HeytapPushManager.init(pContext, false);
                } catch (Exception e) {
                    PushInit.writeDebugFileLog(" ###OPPO wind.push init exception." + e.toString());
                    e.printStackTrace();
                }
            } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_VIVO) && VivoPushUtil.isSupportVivoPush( pContext ) ) {
                VivoPushUtil.init(pContext);
            }
        } catch (Exception e) {
            PushInit.writeDebugFileLog("doPushInit 【Exception】".concat(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Asks for notification permission only when OPPO is configured and the device supports it.
     */
    public static void doPushPermission(Activity pActivity) {
        if( isConfigPlatform(getSupportChannels(), PUSH_PLATFORM_OPPO) && AppHelper.isHeytapPushSupported( pActivity ) ) {
            PushInit.writeDebugFileLog(" ###OPPO wind.push requestNotificationPermission");
            HeytapPushManager.requestNotificationPermission();
        }
    }

    /**
     * Order: choose the channel, create notification channels, then read push_flag. So
     * notification channels are created even when push is turned off.
     */
    public static void dealPushChannelRegi(PushContextHolder pContextHolder) {
        if( pContextHolder == null ) {
            return ;
        }
        
        Context pContext = pContextHolder.context;
        Marker pPushReportAction = pContextHolder.reportAction;
        
        mForcePlatform = 0;
        int currChannelType = -1;
        int defChannelType;

        PushInit.writeDebugFileLog(" ========== dealPushChannelRegi - without channelFlag value.");
        defChannelType = getDefaultChannelByDevices(pContext, mForcePlatform);
        currChannelType = defChannelType;

        PushInit.writeDebugFileLog( " ========== dealPushChannelRegi - currChannelType: " + currChannelType);
        doPushChannelBuild(pContext);

        // A missing or empty flag counts as on and is saved as "1". Any value other than "1",
        // ignoring case, means push is off.
        String pushFlag = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("push_flag","");
        if( TextUtils.isEmpty(pushFlag) ) {
            pushFlag = "1";
            AppHelper.savePreferenceString("push_flag","1");
        }

        //设备没有打开推送
        if( !"1".equalsIgnoreCase(pushFlag) ) {
            // With push off, an empty token is reported for the chosen channel, but only when no
            // report action was passed in.
            if( pPushReportAction == null ) {
                PushCommUtil.uploadPushRegisterInfo( pContext, (short)currChannelType, "");
            }
            return;
        }
        
        int[] supportChs = getSupportChannels();
        PushInit.writeDebugFileLog( " ======== dealPushChannelRegi - getSupportChannels = " + supportChs);
            
        // Stored before any registration starts. getPushReportAction returns it afterwards.
        pushReportAction = pPushReportAction;
        // A branch runs only when the platform is both configured and the one chosen above.
        // Otherwise nothing registers and only an error is logged.
        if( isConfigPlatform(supportChs, PUSH_PLATFORM_HONOR) && currChannelType == PUSH_PLATFORM_HONOR ) {
            AppHelper.requestHonorPushToken();
        } else if( isConfigPlatform(supportChs, PUSH_PLATFORM_XIAOMI) && currChannelType == PUSH_PLATFORM_XIAOMI ) {
            PushInit.writeDebugFileLog(" MiPushUtil.registerMiPush.");

            // Registers only in the process whose name equals the package name, the main process.
            // Other processes of the app skip registration.
            ActivityManager am = (ActivityManager)pContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = pContext.getPackageName();
            int myPid = android.os.Process.myPid();
            boolean shouldInit = false;
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    shouldInit = true;
                    break;
                }
            }
            if( shouldInit ) {
                //只在主进程中注册
                PushInit.writeDebugFileLog(" MiPushUtil.registerMiPush shouldInit");
                PushConfig dependBean = getConfig().getPushConfig();
                MiPushClient.registerPush(pContext, dependBean.getMiAppId(),dependBean.getMiAppKey());
            }
        } else if( isConfigPlatform(supportChs, PUSH_PLATFORM_HUAWEI) && currChannelType == PUSH_PLATFORM_HUAWEI ) {
            //华为推送启动
            doHuaWeiPushRegi(pPushReportAction);
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_OPPO) && currChannelType == PUSH_PLATFORM_OPPO ) {
            //OPPO--Push服务
            //使用Context来获取当前应用的Application Context进行注册
            Context pAppCtx = pContext.getApplicationContext();
            // OPPO registration and its callback both use the application context.
            PushConfig pConfig = getConfig().getPushConfig();
            HeytapPushManager.register(pAppCtx, pConfig.getOppoAppKey(), pConfig.getOppoAppSecret(), new OppoRegisterCallback(pAppCtx));
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_VIVO) && currChannelType == PUSH_PLATFORM_VIVO ) {
            VivoPushUtil.register(pContext.getApplicationContext());
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_GETUI) && currChannelType == PUSH_PLATFORM_GETUI ) {
            GetuiUtil.register(pContext.getApplicationContext());
        } else {
            PushInit.writeDebugFileLog("【【ERROR】】 dealPushChannelRegi - no support platform - " + currChannelType);
        }
    }

    public static Marker getPushReportAction() {
        return pushReportAction;
    }

    /**
     * Undoes only the channel recorded in the last saved channel info. With isNeedReset an empty
     * token is also reported for it. Any exception is swallowed without logging.
     */
    public static void dealPushUnRegi(boolean isNeedReset) {
        try {
            PrivateChannelInfo lastCh = AppHelper.getSavedPrivatePushChannel();
            if( lastCh == null ) {
                return ;
            }

            Application pContext = getContext();
            int lastChannel = lastCh.getChannelType();
            int[] supportChs = getSupportChannels();
            PushInit.writeDebugFileLog( " *** dealPushUnRegi " + "-lastChannel for unregi = " + lastChannel);

            if( isConfigPlatform(supportChs, PUSH_PLATFORM_XIAOMI) && lastChannel == PUSH_PLATFORM_XIAOMI ) {
                try {
                    PushInit.writeDebugFileLog(" MiPushUtil.unregisterMiPush.");
                    MiPushClient.unregisterPush(pContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if( isConfigPlatform(supportChs, PUSH_PLATFORM_HUAWEI) && lastChannel == PUSH_PLATFORM_HUAWEI ) {
                HwPushUtil pHWUtil = HwPushUtil.getInstance();
                pHWUtil.switchPush( false );
            } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_OPPO) && lastChannel == PUSH_PLATFORM_OPPO) {
                HeytapPushManager.unRegister();
            }

            if( isNeedReset ) {
                PushCommUtil.uploadPushRegisterInfo(pContext, (short)lastChannel, "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * The connect thread starts only on a Huawei ROM or when mForcePlatform is HUAWEI. Push is
     * enabled either way.
     */
    private static void doHuaWeiPushRegi( Marker pPushReportAction ) {
        HwPushUtil pHwPushUtil = HwPushUtil.getInstance();

        if( HwPushUtil.isEmuiDevice() || mForcePlatform == PUSH_PLATFORM_HUAWEI ) {
            PushInit.writeDebugFileLog(" @@华为@@ HWPushUtil.connHwPushServer . start. @@@");
            (new HwTokenFetcher(pHwPushUtil, pPushReportAction)).start();
        }

        pHwPushUtil.switchPush(true);
    }

    /**
     * Notification channels exist from API 26. Creating an existing ID again only updates its
     * name, so importance changes here do not reach existing installs.
     */
    private static void doPushChannelBuild(Context pContext) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            ArrayList<NotificationChannel> channels = new ArrayList<>();
            NotificationManager pNotifyMgr = pContext.getSystemService(NotificationManager.class);
            try {
                // A failure here is only logged, and the channels are still created without their
                // group.
                pNotifyMgr.createNotificationChannelGroup(new NotificationChannelGroup("ncg_id_wind", "Nimbus"));
            } catch (Exception e) {
                PushInit.writeDebugFileLog(" @ createNotificationChannelGroup【Exception】");
            }
            channels.add(new NotificationChannel("wsuid_sys_alert", "Nimbus系统通知", NotificationManager.IMPORTANCE_HIGH));
            channels.add(new NotificationChannel("wsuid_data_alert", "订阅数据提醒", NotificationManager.IMPORTANCE_DEFAULT));
            channels.add(new NotificationChannel("wsuid_news_flash", "订阅快讯", NotificationManager.IMPORTANCE_DEFAULT));
            channels.add(new NotificationChannel("wsuid_oper_info", "Nimbus运营消息", NotificationManager.IMPORTANCE_DEFAULT));
            try {
                for (NotificationChannel channel : channels) {
                    channel.setGroup("ncg_id_wind");
                }
            } catch (Exception e) {
                PushInit.writeDebugFileLog(" @ channel.setGroup【Exception】");
            }
            pNotifyMgr.createNotificationChannels(channels);
        }
    }

    /**
     * A forced platform wins if configured. Otherwise the first supported one in the order HONOR,
     * XIAOMI, HUAWEI, OPPO, VIVO, GETUI is used. If none matches, the configured default is
     * returned.
     */
    private static int getDefaultChannelByDevices(Context pContext, short forcePlatform) {
        int[] supportChs = getSupportChannels();
        // Overwritten on the next line. The real fallback comes from getDefaultPushChannel.
        int retType = PUSH_PLATFORM_GETUI;

        retType = getDefaultPushChannel();
        if( forcePlatform > 0 && isConfigPlatform(supportChs, forcePlatform) ) {//强选
            retType = forcePlatform;
        } else if (  isConfigPlatform(supportChs, PUSH_PLATFORM_HONOR) && AppHelper.isHonorPushSupported( pContext ) ) {//荣耀
            retType = PUSH_PLATFORM_HONOR;
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_XIAOMI) && PushHelper.isMiuiDevice() ) {//小米
            retType = PUSH_PLATFORM_XIAOMI;
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_HUAWEI) && HwPushUtil.isEmuiDevice() ) {//华为
            retType = PUSH_PLATFORM_HUAWEI;
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_OPPO) && AppHelper.isHeytapPushSupported( pContext ) ) {//OPPO
            retType = PUSH_PLATFORM_OPPO;
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_VIVO) && VivoPushUtil.isSupportVivoPush( pContext) ) {//VIVO
            retType = PUSH_PLATFORM_VIVO;
        } else if ( isConfigPlatform(supportChs, PUSH_PLATFORM_GETUI) ) {//个推
            retType = PUSH_PLATFORM_GETUI;
        }

        return retType;
    }

    /**
     * Returns an empty array, never null, when config is missing, throws or lists nothing. In that
     * case every isConfigPlatform check is false.
     */
    private static int[] getSupportChannels() {
        int[] channels = {};
        try {
            PushConfig dependBean = getConfig().getPushConfig();
            int[] sdkChannels = dependBean.getSupportChannels();

            if (sdkChannels != null && sdkChannels.length > 0) {
                channels = sdkChannels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channels;
    }

    /**
     * Returns GETUI unless config gives a positive channel. A channel of 0 or below counts as
     * unset.
     */
    private static int getDefaultPushChannel() {
        int type = PUSH_PLATFORM_GETUI;

        try {
            PushConfig dependBean = getConfig().getPushConfig();
            int sdkChannel = dependBean.getDefaultChannel();

            if( sdkChannel > 0 ) {
                type = sdkChannel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * Linear membership test. A null or empty list means nothing is configured.
     */
    private static boolean isConfigPlatform(int[] chlist, int target) {
        boolean isConfig = false;
        if( chlist == null || chlist.length == 0 ) {
            isConfig = false;
        } else {
            for( int i = 0; i < chlist.length; i++ ) {
                if( chlist[i] == target ) {
                    isConfig = true;
                    break;
                }
            }
        }

        return isConfig;
    }

    public static void doPushTerminate() {
    }

    public static boolean isGeneralRom() {
        return !PushHelper.isMiuiDevice() && !HwPushUtil.isEmuiDevice();
    }

    /**
     * Only HUAWEI can return non-zero. It returns 3 when isEditionSupported accepts the EMUI
     * property and HMS version code, and 0 otherwise.
     */
    public static int getEditionValue(short platform ) {
        if( platform == PUSH_PLATFORM_HUAWEI ) {
            String emuiVer = AppHelper.getSystemProperty("ro.build.version.emui");
            int hmsVerCode = HwPushUtil.getHmsVersionCode();
            PushInit.writeDebugFileLog(" ##### EMUI ##### " + emuiVer + ", HMS verCode = " + hmsVerCode);
            if( HwPushUtil.isPushSupported(emuiVer, hmsVerCode) ) {
                return 3;
            }
        }

        return 0;
    }

    public static void touchProtocolsShow() {
        if( HwPushUtil.isEmuiDevice() ) {
            // only makes sure the Huawei push instance exists
            Objects.requireNonNull(HwPushUtil.getInstance());
        }
    }


    /**
     * Logs at M_INFO under the tag "wPushLib", using the application from WindApp.
     */
    public static void writeDebugFileLog(String contents) {
        writeDebugFileLog("wPushLib", contents);
    }

    public static void writeDebugFileLog(String tag, String contents) {
        WLog2.log(getContext(), WLog2.LogLevel.M_INFO, tag, contents);
    }

    public static ScreenController getConfig() {
        return WindApp.getInstance().config;
    }

    public static Application getContext() {
        return WindApp.getApplication();
    }
    
    /**
     * Ignores both arguments and initialises with the application held by WindApp.
     */
    @Override
    public Initializer attach(Context context, ScreenController config) {
        doPushInit(PushInit.getContext());
        return this;
    }

    @Override
    public void setSupportProcesses(ProcessSet processes) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    /**
     * After attach: chooses and registers this device's push channel and builds the notification
     * channels; tokens are reported through the app's push report action.
     */
    @Override
    public void onCreate() {
        dealPushChannelRegi(new PushContextHolder(getContext(), new FundApplication.PushReporter()));
    }

    @Override
    public void onTerminate() {

    }
    
    @Override
    public List<Class<? extends Initializer>> dependencies() {
        List<Class<? extends Initializer>> dependencies = new ArrayList<>();
        dependencies.add(SkyInit.class);
        return dependencies;
    }
}
