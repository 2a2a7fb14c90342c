/*
 * Holds one channel string that fastjson fills from JSON.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseCfgInfo {
    /** 渠道. */
    @JSONField
    public String DEFAULT_CHANNEL;
}
