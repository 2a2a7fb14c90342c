/*
 * Serializable coupon switch that stays "0" (disabled) unless JSON sets it.
 */
package wind.deposit.bussiness.product.model;

import java.io.Serializable;

public class CouponServerSetting implements Serializable{

    /** 是否启用优惠券"1"表示启用；"0"表示不启用. */
    public String COUPON = "0";
}
