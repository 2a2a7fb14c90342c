package sky.client;

import java.util.Vector;

public final class ClearQueueTask implements Runnable {
    public final SkyClient manager;
    public final Vector queue;

    @Override
    public final void run() {
        SkyClient client = this.manager;
        Vector v = this.queue;
        int code = -9999;
        client.timeoutRecords.removeAllElements();
        try {
            for (int i = 0; i < v.size(); i++) {
                PendingRequest r = (PendingRequest) v.elementAt(i);
                int retryCount = r.retryCount;
                if (retryCount >= 4096) {
                    r.onError(code, retryCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            v.clear();
        }
    }

    public ClearQueueTask(SkyClient client, Vector v) {
        this.manager = client;
        this.queue = v;
    }
}
