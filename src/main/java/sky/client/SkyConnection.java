package sky.client;

import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;

/**
 * One Sky connection to a server. connect answers 0 when connected and -1 otherwise; replies
 * and a lost connection reach the connection's MessageListener.
 */
public interface SkyConnection {
    int connect(String host, int port);

    boolean post(SkyRequest request);

    boolean postMessage(SkyRequest request);

    /** Sends and waits for the reply with the same serial; null when unsupported or timed out. */
    SkyResponse request(SkyRequest request);

    boolean isConnected();

    boolean isTerminated();

    void terminate();

    int selectServer(String siteCode);

    int nextSerialNum(boolean increase);
}
