package app.sky2;

import app.common.Callback2;
import com.selmetix.sky.SkyProcessor;

public final class StatusCallbackTask implements Runnable {
    public final SkyProcessor processor;
    public final int status;

    @Override
    public final void run() {
        SkyProcessor processor2 = this.processor;
        int status2 = this.status;
        Callback2<String> callback = processor2.tokenHolder;
        if (callback != null) {
            if (status2 == 0) {
                callback.call(processor2.getSession().clientId);
            } else {
                callback.error(status2, "");
            }
            processor2.tokenHolder = null;
        }
    }

    public StatusCallbackTask(SkyProcessor processor, int i) {
        this.processor = processor;
        this.status = i;
    }
}
