package sky.client;

import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;

/**
 * Fallbacks for Connection2: request yields null, while server index and serial yield -1. Callers
 * must treat these as unsupported.
 */
public final class SkyClientDefaults {
    public static SkyResponse defaultRequest(Connection2 connection2, SkyRequest skyRequest) {
        return null;
    }

    public static int defaultServerIndex(Connection2 connection2, String siteCode) {
        return -1;
    }

    public static int defaultSerialNum(Connection2 connection2, boolean useShort) {
        return -1;
    }
}
