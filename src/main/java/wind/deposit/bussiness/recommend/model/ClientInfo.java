/*
 * Holds client and device details as a mutable IData bean. Each new instance fills the OS version
 * and device model from static helpers and starts the app version from a fixed converted string.
 * Every field can be overwritten through its setter. userPhone, wdId and pluginInfo start null and
 * crmId starts at 0.
 */
package wind.deposit.bussiness.recommend.model;

import android.os.Build;

import base.data.IData;

import util.ConfuseSource;

public class ClientInfo implements IData {


    /*
     * 用户手机号
     */
    private String userPhone;
    private String wdId;
    /*
     * app版本号
     */
    private String appVersion = ConfuseSource.parseUnicode("0xu320xu350xu2e0xu370xu2e0xu300xu2e0xu39");
    /*
     * 系统版本号
     */
    private String osVersion = getAndroidOSVer();
    /*
     * 设备型号
     */
    private String deviceInfo = getDeviceModel();
    private int crmId;
    private String pluginInfo;


    /**
     * Builds "android_" plus the release name, e.g. release 13 gives "android_13"; any exception
     * yields "unknow" instead.
     */
    private static String getAndroidOSVer() {
        String appVer = "";
        try {
            appVer = "android" + "_" + Build.VERSION.RELEASE;
        } catch (Exception e) {
            appVer = "unknow";
            e.printStackTrace();
        }


        return appVer;
    }

    /**
     * Joins manufacturer and model with an underscore, so manufacturer X and model Y give "X_Y";
     * an exception yields "unknow".
     */
    private static String getDeviceModel() {
        String appVer = "";
        try {
            appVer = Build.MANUFACTURER + "_" + Build.MODEL;
        } catch (Exception e) {
            appVer = "unknow";
            e.printStackTrace();
        }


        return appVer;
    }


    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getWdId() {
        return wdId;
    }

    public void setWdId(String wdId) {
        this.wdId = wdId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getCrmId() {
        return crmId;
    }

    public void setCrmId(int crmId) {
        this.crmId = crmId;
    }

    public String getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(String pluginInfo) {
        this.pluginInfo = pluginInfo;
    }
}
