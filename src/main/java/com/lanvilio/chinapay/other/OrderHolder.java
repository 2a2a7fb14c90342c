/* Stand-in for the ChinaPay SDK's current order (see Utils). */
package com.lanvilio.chinapay.other;

public class OrderHolder {
    public static OrderInfo currentOrder;
}
