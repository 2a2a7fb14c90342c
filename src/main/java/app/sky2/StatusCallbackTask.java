package app.sky2;

import app.common.Callback2;
import com.selmetix.sky.SkyProcessor;

public final class StatusCallbackTask implements Runnable {
    public final SkyProcessor processor;
    public final int status;

    @Override
    public final void run() {
        SkyProcessor processor = this.processor;
        int status = this.status;
        Callback2<String> callback = processor.tokenHolder;
        if (callback != null) {
            if (status == 0) {
                callback.call(processor.getSession().clientId);
            } else {
                callback.error(status, "");
            }
            processor.tokenHolder = null;
        }
    }

    public StatusCallbackTask(SkyProcessor processor, int status) {
        this.processor = processor;
        this.status = status;
    }
}
