/*
 * Registers one NetStatusListener with a SocketConnectionManager when run. The contains check
 * makes registration idempotent: running the task twice with the same listener leaves a single
 * entry, so the listener is not notified twice.
 */
package app.sky2;

import app.sky2.status.NetStatusListener;

public final class AddListenerTask implements Runnable {
    public final SocketConnectionManager owner;
    public final NetStatusListener listener;

    @Override
    public final void run() {
        SocketConnectionManager socketConnectionManager = this.owner;
        NetStatusListener netStatusListener = this.listener;
        if (!socketConnectionManager.listeners.contains(netStatusListener)) {
            socketConnectionManager.listeners.add(netStatusListener);
        }
    }

    public AddListenerTask(SocketConnectionManager owner, NetStatusListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
