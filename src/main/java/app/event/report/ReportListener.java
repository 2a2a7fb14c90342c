package app.event.report;

import com.selmetix.log.log1.LogHelper;

import java.util.Map;

/** Writes each report record to the log, whether or not the lifecycle reporter uploads it. */
public class ReportListener implements ReportManager.EventListener {
    @Override
    public void onEvent(String name, Map<String, String> map) {
        LogHelper.d(EventReporter.TAG, name + " " + map);
    }
}
