package sky.client;

/**
 * Clears the field after terminate(), so the next ensureClient() builds a new client.
 */
public final class ClientTerminateTask implements Runnable {
    public final SkyConnectionManager manager;

    @Override
    public final void run() {
        SkyConnectionManager skyConnectionManager = this.manager;
        SkyConnection skyClient = skyConnectionManager.client;
        if (skyClient!= null) {
            skyClient.terminate();
            skyConnectionManager.client = null;
        }
    }

    public ClientTerminateTask(SkyConnectionManager skyConnectionManager) {
        this.manager = skyConnectionManager;
    }
}
