package com.selmetix.sky.utils;

/** Monitor and sleep helpers; notify/notifyAll/wait need the caller to hold the lock. */
public final class Assist {
    public static void notify(Object lock) {
        lock.notify();
    }

    public static void notifyAll(Object lock) {
        lock.notifyAll();
    }

    public static void wait(Object lock, long timeout) throws InterruptedException {
        lock.wait(timeout);
    }

    public static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    /** The current local time in the given SimpleDateFormat pattern. */
    public static String getCurDate(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date());
    }
}
