/*
 * Converts between a Date and a tick count in 100-nanosecond units, measured from the instant
 * parsed from 0001-01-03 00:00:00 with an 8-hour shift; each setter stores its input and derives
 * the other field.
 */
package net.renvatec.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date与ticks（以100纳秒为单位）之间的转换，计算时带8小时的时差
 */
public class DateTicks implements Serializable{

    public static final long serialVersionUID = 1L;

    public Date date;

    public long ticks;

    /**
     * setTicks stores ticks again and derives date, so this constructor leaves both fields
     * consistent.
     */
    public DateTicks(long ticks) {
        this.ticks = ticks;
        this.setTicks(ticks);
    }

    public DateTicks(Date date) {
        this.setDate(date);
    }

    public Date getDate() {
        return date;
    }

    public long getTicks() {
        return ticks;
    }

    /**
     * Shifts epoch milliseconds by the 0001-to-1970 gap plus 8 hours, then scales by 10000 ticks
     * per millisecond; epoch ms 0 gives (diffMS + 28,800,000) * 10000.
     */
    public void setDate(Date date) {
        this.date = date;
        long tempD = date.getTime();
        Date d1970 = null,d1 = null;
        try {
            d1970 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("1970-01-01 00:00:00");
            d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("0001-01-03 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diffMS = d1970.getTime() - d1.getTime();
        this.ticks = (tempD + diffMS + 8 * 60 * 60 * 1000l)*10000l ;
    }

    public void setTicks(long ticks) {
        this.ticks = ticks;
        // Drops everything below a whole second: 12,345,678,901 ticks become 1234 seconds, then
        // 1,234,000 ms, so a setDate then setTicks round trip loses the milliseconds.
        long tempD = ticks/10000000l*1000l;
        Date d1970 = null,d1 = null;
        try {
            d1970 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("1970-01-01 00:00:00");
            d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("0001-01-03 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diffMS = d1970.getTime() - d1.getTime();
        this.date = new Date(tempD - diffMS - 8 * 60 * 60 * 1000l);
    }
    
    
    
}
