/* Stand-in for the ChinaPay SDK's global order state (see Utils). */
package com.lanvilio.chinapay.util;

public class CPGlobaInfo {
    /** "1" payment, "2" card verification; "" when no payment runs. */
    public static String payMode = "";
    public static String time;
    public static String orderNumber;
}
