package app.sky2;

import sky.client.PendingRequest;
import com.selmetix.sky.SkyProcessor;

public final class SessionCompleteTask implements Runnable {
    public final SkyProcessor processor;
    public final PendingRequest response;

    @Override
    public final void run() {
        this.processor.onRequestTimeout(this.response.retryCount);
    }

    public SessionCompleteTask(SkyProcessor processor, PendingRequest pendingRequest) {
        this.processor = processor;
        this.response = pendingRequest;
    }
}
