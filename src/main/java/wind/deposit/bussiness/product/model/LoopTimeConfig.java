/*
 * Wraps a single LoopTime string that fastjson reads by field name.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoopTimeConfig {
    @JSONField
    public String LoopTime;
}
