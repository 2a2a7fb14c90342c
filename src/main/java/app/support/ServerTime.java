package app.support;

import java.util.Calendar;

public class ServerTime {
    public static ServerTime instance;
    /**
     * startTime and ticks are captured once, when the single instance is created; 28800000 ms is 8
     * hours.
     */
    public long startTime = System.currentTimeMillis();
    // Current GMT+8 time as ticks (100 ns units from year 1).
    public long ticks = (Calendar.getInstance(DateFormatter.getInstance().getTimeZone("GMT+8")).getTimeInMillis() + 28800000) * 10000 + 621355968000000000L;

    public static ServerTime getInstance() {
        // Double-checked lazy creation; every later call returns the same instance.
        if (instance == null) {
            synchronized (ServerTime.class) {
                if (instance == null) {
                    instance = new ServerTime();
                }
            }
        }
        return instance;
    }
}
