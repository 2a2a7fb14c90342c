/*
 * Notifies each NetStatusListener of the owner's current netStatus, together with the type and
 * code given at construction. The pass iterates over a copy of the listener collection, so a
 * listener that adds or removes listeners during its callback does not disturb this pass. An
 * exception from one listener is logged and the remaining listeners are still called.
 */
package app.sky2;

import com.selmetix.log.log1.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.sky2.status.NetStatusListener;

public final  class NetworkStatusTask implements Runnable {
    public final SocketConnectionManager owner;
    public final int type;
    public final int code;


    @Override
    public  final void run() {
        SocketConnectionManager socketConnectionManager = this.owner;
        int statusType = this.type;
        int statusCode = this.code;
        Objects.requireNonNull(socketConnectionManager);
        ArrayList<NetStatusListener> arrayList = new ArrayList<>(socketConnectionManager.listeners);
        Iterator<NetStatusListener> it = arrayList.iterator();
        while (it.hasNext()) {
            NetStatusListener netStatusListener = it.next();
            try {
                // netStatus is read from the owner at the moment of each call, not captured when
                // the task was built, so it reflects the state at notification time.
                netStatusListener.onNetWorKStatusChange(socketConnectionManager.netStatus, statusType, statusCode);
            } catch (Exception e) {
                Logger.getInstance().saveThrowableLog(e);
            }
        }
    }

    public NetworkStatusTask(SocketConnectionManager owner, int type, int code) {
        this.owner = owner;
        this.type = type;
        this.code = code;
    }
}
