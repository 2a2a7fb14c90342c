/*
 * Holds the measurements of one event and flattens them into the ordered string map used for
 * reporting.
 */
package app.event.report;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event record
 */

public class EventRecord {

    public int id;

    public long startTime;

    public long beginTime;

    public int reqSize;

    public int rspSize;

    public String account;

    public int extra;

    public String site;

    /**
     * LinkedHashMap keeps the keys in insertion order, from type first to site last; err is always
     * "0", and extra is not included.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", EventReporter.TYPE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime);
        Date date = calendar.getTime();
        String begin;
        try {
            // If formatting throws, beg is stored as null.
            begin = DateUtil.DATE_FORMAT.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            begin = null;
        }
        map.put("beg", begin);
        map.put("account", account);
        map.put("id", String.valueOf(id));
        // span is beginTime minus startTime; e.g. startTime 1000 and beginTime 1250 give "250".
        map.put("span", String.valueOf(beginTime - startTime));
        map.put("req_size", String.valueOf(reqSize));
        map.put("rsp_size", String.valueOf(rspSize));
        map.put("err", "0");
        map.put("site", site);
        return map;
    }
}
