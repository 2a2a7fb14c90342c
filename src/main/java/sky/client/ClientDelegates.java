package sky.client;

import java.util.HashMap;
import java.util.Map;

import app.sky2.ServerRoute;
import app.support.AddressLoader;

public final class ClientDelegates {
    /**
     * commandCode is ignored by this method and by maxRetriesFor; both read a single config-wide
     * value.
     */
    public static String commandNameFor(SkyClientConfig skyClientConfig, int commandCode) {
        return skyClientConfig.getCommandName();
    }

    public static int maxRetriesFor(SkyClientConfig skyClientConfig, int commandCode) {
        return skyClientConfig.getMaxRetries();
    }

    public static String commandName(SkyClientConfig skyClientConfig) {
        return skyClientConfig.getCommandName();
    }

    /**
     * Fixed answers: never "not ready" or disabled, always enabled and supported, and
     * defaultSerial is -1.
     */
    public static boolean isNotReady(SkyClientConfig skyClientConfig) {
        return false;
    }

    public static boolean isEnabledDefault(SkyClientConfig skyClientConfig) {
        return true;
    }

    public static boolean isSupported(SkyClientConfig skyClientConfig) {
        return true;
    }

    public static boolean isDisabled(SkyClientConfig skyClientConfig) {
        return false;
    }

    public static int defaultSerial(SkyClientConfig skyClientConfig) {
        return -1;
    }

    /**
     * Each call builds a new map and fills it through AddressLoader.
     */
    public static Map<String, ServerRoute> buildServiceMap(SkyClientConfig skyClientConfig) {
        HashMap<String, ServerRoute> serviceMap = new HashMap<>();
        AddressLoader.loadAddresses(serviceMap);
        return serviceMap;
    }
}
