/*
 * Tells each NetStatusListener of the owner that the sky site changed from the old block to the
 * new one. Iterating a copy lets listeners register or unregister during the callback. Unlike
 * NetworkStatusTask, an exception from one listener is not caught here, so it stops the remaining
 * notifications.
 */
package app.sky2;

import com.selmetix.init.config.SkyServerBlock;

import java.util.ArrayList;
import java.util.Objects;

import app.sky2.status.NetStatusListener;

public final class SiteChangeTask implements Runnable {
    public final SocketConnectionManager owner;
    public final SkyServerBlock oldBlock;
    public final SkyServerBlock newBlock;

    @Override
    public final void run() {
        SocketConnectionManager socketConnectionManager = this.owner;
        SkyServerBlock previousBlock = this.oldBlock;
        SkyServerBlock currentBlock = this.newBlock;
        Objects.requireNonNull(socketConnectionManager);
        for (NetStatusListener netStatusListener : new ArrayList<>(socketConnectionManager.listeners)) {
            netStatusListener.onSkySiteChanged(previousBlock, currentBlock);
        }
    }

    public SiteChangeTask(SocketConnectionManager owner, SkyServerBlock oldBlock, SkyServerBlock newBlock) {
        this.owner = owner;
        this.oldBlock = oldBlock;
        this.newBlock = newBlock;
    }
}
