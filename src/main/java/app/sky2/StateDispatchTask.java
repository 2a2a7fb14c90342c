package app.sky2;

import app.sky2.client.listener.ClientListener;
import sky.client.listener.ConnectionListener;
import com.selmetix.sky.SkyProcessor;

import java.util.Iterator;

public final class StateDispatchTask implements Runnable {
    public final SkyProcessor processor;
    public final ConnectionListener request;

    @Override
    public final void run() {
        SkyProcessor processor = this.processor;
        ConnectionListener request = this.request;
        Iterator<ClientListener> it = processor.listeners.iterator();
        while (it.hasNext()) {
            ClientListener next = it.next();
            next.onEvent(request);
            next.onIdle();
        }
        if (request == processor.getSession()) {
            processor.rateLimiter.cancelAndRestart();
        }
        processor.sendNetStatus(-1, null);
    }

    public StateDispatchTask(SkyProcessor processor, ConnectionListener connectionListener) {
        this.processor = processor;
        this.request = connectionListener;
    }
}
