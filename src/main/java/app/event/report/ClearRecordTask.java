package app.event.report;

/** Drops the requests still waiting for their responses. */
public class ClearRecordTask implements Runnable {
    private final ReportManager manager;

    public ClearRecordTask(ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.openRequests.clear();
    }
}
