/*
 * Removes one NetStatusListener from the owner's listener collection when run. A listener that was
 * never added is simply not found, and the collection stays unchanged.
 */
package app.sky2;

import app.sky2.status.NetStatusListener;

public final class RemoveListenerTask implements Runnable {
    public final SocketConnectionManager owner;
    public final NetStatusListener listener;

    @Override
    public final void run() {
        SocketConnectionManager socketConnectionManager = this.owner;
        NetStatusListener netStatusListener = this.listener;
        socketConnectionManager.listeners.remove(netStatusListener);
    }

    public RemoveListenerTask(SocketConnectionManager owner, NetStatusListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
