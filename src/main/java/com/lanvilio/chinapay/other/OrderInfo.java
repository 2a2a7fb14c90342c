/* Stand-in for the ChinaPay SDK's order (see Utils). */
package com.lanvilio.chinapay.other;

public class OrderInfo {
    public String productName;
    public String merchantName;
    /** In fen. */
    public String amount;

    public String getProductName() {
        return productName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAmount() {
        return amount;
    }
}
