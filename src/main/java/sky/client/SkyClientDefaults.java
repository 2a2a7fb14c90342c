package sky.client;

import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;

/**
 * Fallbacks for SkyConnection: request yields null, while server index and serial yield -1. Callers
 * must treat these as unsupported.
 */
public final class SkyClientDefaults {
    public static SkyResponse defaultRequest(SkyConnection connection, SkyRequest skyRequest) {
        return null;
    }

    public static int defaultServerIndex(SkyConnection connection, String siteCode) {
        return -1;
    }

    public static int defaultSerialNum(SkyConnection connection, boolean useShort) {
        return -1;
    }
}
