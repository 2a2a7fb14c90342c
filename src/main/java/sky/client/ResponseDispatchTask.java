package sky.client;

import sky.client.listener.MessageListener;
import sky.client.protocol.SkyResponse;

/**
 * Runs dispatchResponse with the thread named "Sky-Response", then restores the previous name.
 */
public final class ResponseDispatchTask implements Runnable {
    public final MessageListener listener;
    public final SkyResponse response;

    @Override
    public final void run() {
        MessageListener delegate = this.listener;
        SkyResponse skyResponse = this.response;
        String origName = Thread.currentThread().getName();
        Thread.currentThread().setName("Sky-Response");
        delegate.dispatchResponse(skyResponse);
        Thread.currentThread().setName(origName);
    }

    public ResponseDispatchTask(MessageListener messageListener, SkyResponse skyResponse) {
        this.listener = messageListener;
        this.response = skyResponse;
    }
}
