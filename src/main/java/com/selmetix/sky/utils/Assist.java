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

    /** True when both are null, or equal ignoring case. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The current local time in the given SimpleDateFormat pattern. */
    public static String getCurDate(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date());
    }

    /** GBK text of bytes (the Sky stream's strings); tag only names the caller. */
    public static String ChangeBytesToGBK(byte[] bytes, String tag) {
        return ChangeBytesToStringByEncoding(bytes, "GBK");
    }

    /** Text of bytes in the given charset; an empty or unknown one reads as GBK. */
    public static String ChangeBytesToStringByEncoding(byte[] bytes, String encoding) {
        try {
            return new String(bytes, encoding == null || encoding.isEmpty() ? "GBK" : encoding);
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(bytes, java.nio.charset.Charset.forName("GBK"));
        }
    }
}
