/*
 * Registers one ClientListener with a SkyProcessor when run. The contains check makes registration
 * idempotent: running the task again with the same listener leaves a single entry, so that
 * listener gets each callback once.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

import app.sky2.client.listener.ClientListener;

public final  class AddProcessorListenerTask implements Runnable {
    public final SkyProcessor processor;
    public final ClientListener listener;

    @Override
    public   final void run() {
        SkyProcessor skyProcessor = this.processor;
        ClientListener clientListener = this.listener;
        if (!skyProcessor.listeners.contains(clientListener)) {
            skyProcessor.listeners.add(clientListener);
        }
    }

    public AddProcessorListenerTask(SkyProcessor processor, ClientListener listener) {
        this.processor = processor;
        this.listener = listener;
    }
}
