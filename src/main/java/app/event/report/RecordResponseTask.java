package app.event.report;

import com.selmetix.sky.api.data.SkyMessage;

/**
 * Completes the record of the request with this serial number: the response time and size, then
 * caches it for the next upload. A response with no open request is ignored.
 */
public class RecordResponseTask implements Runnable {
    private final ReportManager manager;
    private final int serialNum;
    private final SkyMessage message;

    public RecordResponseTask(ReportManager manager, int serialNum, SkyMessage message) {
        this.manager = manager;
        this.serialNum = serialNum;
        this.message = message;
    }

    @Override
    public void run() {
        EventRecord record = manager.openRequests.remove(serialNum);
        if (record == null) {
            return;
        }
        record.beginTime = System.currentTimeMillis();
        record.rspSize = message == null ? 0 : message.getBodySize();
        manager.report(ReportManager.EVENT_REQUEST, record.toMap());
    }
}
