package app.event.report;

/** Keeps a sent request's record under its serial number (record.extra) until the response. */
public class RecordRequestTask implements Runnable {
    private final ReportManager manager;
    private final EventRecord record;

    public RecordRequestTask(ReportManager manager, EventRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        manager.openRequests.put(record.extra, record);
    }
}
