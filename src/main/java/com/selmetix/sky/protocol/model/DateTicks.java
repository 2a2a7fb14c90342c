/*
 * Converts between a java.util.Date and a tick count at 10,000 ticks per millisecond, shifted by
 * OFFSET and an 8-hour term; each setter updates both fields.
 */
package com.selmetix.sky.protocol.model;

import app.support.DateFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class DateTicks implements Serializable {
    public static final long OFFSET = 62135596800000L;

    private static final long serialVersionUID = 1L;

    private Date date;
    private long ticks;

    public DateTicks(Date date) {
        super();
        setDate(date);
    }

    public DateTicks(long ticks) {
        super();
        this.ticks = ticks;
        setTicks(ticks);
    }


    public Date getDate() {
        return date;
    }

    public long getTicks() {
        return ticks;
    }

    /**
     * date must not be null because getTime() is called on it. Example: millis 0 gives (0 + OFFSET
     * + 28,800,000) × 10,000 ticks.
     */
    public void setDate(Date date) {
        this.date = date;
        long millis = date.getTime();

        try {
            Date offsetData = DateFormatter.getInstance().getFormat("yyyy-MM-dd HH:mm:ss").parse("1970-01-01 00:00:00");
            offsetData = DateFormatter.getInstance().getFormat("yyyy-MM-dd HH:mm:ss").parse("0001-01-03 00:00:00");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ticks = (millis + OFFSET + 28800000) * 10000;   //加回8小时时差
    }


    public void setTicks(long ticks) {
        this.ticks = ticks;
        // Integer division keeps only whole seconds, so 12,345,678 ticks become 1,000 ms, and a
        // round trip through setDate drops the milliseconds.
        long millis = ticks / 10000000 * 1000;
        //不管本地化处理时间差，这里都需要-8个小时
        this.date = new Date(millis - OFFSET - 28800000);//去掉时间差
    }
}
