/*
 * Performs the same tick conversion as DateTicks with an identical setDate, but setTicks adds the
 * 8 hours back after subtracting them, so for the same ticks the two classes return dates 8 hours
 * apart.
 */
package com.selmetix.sky.protocol.model;

import app.support.DateFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换类
 * 这个类名是为了明确用法
 */
public class DateTicksConvert implements Serializable {
    public static final long OFFSET = 62135596800000L;

    private static final long serialVersionUID = 1L;

    private Date date;
    private long ticks;

    public DateTicksConvert(Date date) {
        super();
        setDate(date);
    }

    public DateTicksConvert(long ticks) {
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
        // Division truncates to whole seconds, so 25,000,000 ticks give 2,000 ms.
        long millis = ticks / 10000000 * 1000;
        this.date = new Date(millis - OFFSET - 28800000);//去掉时间差

        // Adding 8 hours here offsets the 28,800,000 ms subtracted on the line above, leaving the
        // date at millis minus OFFSET.
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.HOUR_OF_DAY, 8); //增加8小时
         this.date = cd.getTime();
    }
}
