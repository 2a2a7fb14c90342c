package app.base.support.alive;

import android.content.Context;
import android.content.Intent;

import com.selmetix.util.service.CheckAliveService;

/**
 * The watchdog thread of CheckAliveService. The watched service broadcasts
 * "android.wind.action.SERVICE_ALIVE" (the service sets aliveState back to 2); each period
 * without one costs a point. At 0, or after its exit broadcast, the watched service
 * (CheckAliveService.targetServiceName, an action in this app) is started again, at most
 * MAX_RETRY times in a row. The thread ends once CheckAliveService.alive is cleared.
 */
public class AliveCheckTask implements Runnable {
    public static long PERIOD_MS = 10_000L;
    public static final int MAX_RETRY = 3;

    private final CheckAliveService service;
    private final Context context;

    public AliveCheckTask(CheckAliveService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        while (CheckAliveService.alive) {
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                break;
            }
            if (service.aliveState > 0) {
                service.aliveState--;
            }
            if (service.aliveState > 0) {
                continue;
            }
            if (CheckAliveService.retryCount >= MAX_RETRY || CheckAliveService.targetServiceName == null) {
                break;
            }
            CheckAliveService.retryCount++;
            service.aliveState = 2;
            Intent intent = new Intent(CheckAliveService.targetServiceName).setPackage(context.getPackageName());
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                // The system refuses background starts on newer releases; the next period retries.
            }
        }
        CheckAliveService.alive = false;
    }
}
