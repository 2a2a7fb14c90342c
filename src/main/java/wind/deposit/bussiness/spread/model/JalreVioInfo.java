/*
 * Wraps a ShareInfoObj that fastjson reads from the key ShareInfo.
 */
package wind.deposit.bussiness.spread.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分享信息
 */

public class JalreVioInfo {

    @JSONField(name = "ShareInfo")
    public ShareInfoObj shareInfo;

}
