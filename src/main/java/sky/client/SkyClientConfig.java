package sky.client;

import java.util.List;
import java.util.Map;

import app.sky2.ServerRoute;

/**
 * Settings read by the client. getServiceMap keys ServerRoute entries by string. getMessageName
 * and getSerialOf take a command code.
 */
public interface SkyClientConfig {
    int getAppId();

    String getAppKey();

    String getChannel();

    String getVersion();

    String getHost();

    int getTimeoutMillis();

    List<String> getServerList();

    Map<String, ServerRoute> getServiceMap();

    boolean isEncrypted();

    String getSecret();

    boolean isDebug();

    String getLanguage();

    String getRegion();

    String getUserId();

    String getDeviceId();

    String getToken();

    boolean isEnabled();

    boolean isLogEnabled();

    String getMessageName(int commandCode);

    int getMaxRetries();

    String getCommandName();

    int getSerialOf(int commandCode);

    /** The key the native safety library checks its messages with; none is configured, so it is not started. */
    default String getPublicKey() {
        return "";
    }

    default String getAppName() {
        return com.blankj.utilcode.util.AppUtils.getAppName();
    }

    default String getAppVersion() {
        return getVersion();
    }

    /** The site the config forces (1 nj, 2 sh, 4 hk); 0 when it forces none. */
    default int getTargetServer() {
        return 0;
    }
}
