package sky.client;

import sky.client.protocol.SkyRequest;
import com.selmetix.sky.SkyProcessor;

public final class DelayedEnqueueTask implements Runnable {
    public final SkyClient manager;
    public final SkyRequest task;
    public final int delayMs;

    @Override
    public final void run() {
        SkyClient client = this.manager;
        SkyRequest s = this.task;
        int delayMs1 = this.delayMs;
        SkyClient.TimeoutRecord request = new SkyClient.TimeoutRecord();
        request.request = s;
        s.markQueued();
        request.sendTime = System.currentTimeMillis();
        request.expireTime = request.sendTime + (long) delayMs1;
        client.timeoutRecords.add(request);
        if (client.timeoutRecords.size() == 1) {
            SkyProcessor.getHandler().postDelayed(client.timeoutHandler, 1000);
        }
    }

    public DelayedEnqueueTask(SkyClient client, SkyRequest s, int delayMs1) {
        this.manager = client;
        this.task = s;
        this.delayMs = delayMs1;
    }
}
