package app.event.report;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reports a login: the account, the device's internet address, channel and version. */
public class LoginRecordTask implements Runnable {
    public final String account;
    public String internetIp;

    public LoginRecordTask(String account) {
        this.account = account;
    }

    @Override
    public void run() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", EventReporter.TYPE);
        map.put("account", account);
        map.put("ip", internetIp);
        map.put("channel", ReportManager.channel);
        map.put("version", ReportManager.version);
        map.put("time", DateUtil.DATE_FORMAT.format(new java.util.Date()));
        ReportManager.getInstance().report(ReportManager.EVENT_LOGIN, map);
    }
}
