package app.module.core.config;

/**
 * The vendor push settings the app's config hands to PushInit and the token upload: the channels
 * the app may use (PushInit.PUSH_PLATFORM_* codes), the one used when no device matches, the app id
 * sent with the token and each vendor's app keys (blank where the app has none).
 */
public class PushConfig {
    public boolean debug;
    public short appId;
    public int[] supportChannels = {};
    public int defaultChannel;
    public String miAppId = "", miAppKey = "", oppoAppKey = "", oppoAppSecret = "", heytapAppKey = "", heytapAppSecret = "";

    public boolean isDebug() { return debug; }
    public short getAppId() { return appId; }
    public int[] getSupportChannels() { return supportChannels; }
    public int getDefaultChannel() { return defaultChannel; }
    public String getMiAppId() { return miAppId; }
    public String getMiAppKey() { return miAppKey; }
    public String getOppoAppKey() { return oppoAppKey; }
    public String getOppoAppSecret() { return oppoAppSecret; }
    public String getHeytapAppKey() { return heytapAppKey; }
    public String getHeytapAppSecret() { return heytapAppSecret; }
}
