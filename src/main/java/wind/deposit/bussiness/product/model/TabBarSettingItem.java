/*
 * JSON tab-bar entry with key, flag, name and order. key and name start as empty strings rather
 * than null. The six ITEM_ constants hold the tab identifier strings.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TabBarSettingItem implements Serializable {
    /**
     * Constant tab identifiers, each ending in "ViewVisible".
     */
    public static final String ITEM_HOME = "HomeViewVisible";
    public static final String ITEM_FUND = "FundGuideViewVisible";
    public static final String ITEM_EUROPEAN = "EuropeanViewVisible";
    public static final String ITEM_MMBBS = "MMBBSViewVisible";
    public static final String ITEM_MORE = "MoreViewVisible";
    public static final String ITEM_ASSET = "AssetViewVisible";

    @JSONField
    public String key = "";
    @JSONField
    public int flag;
    @JSONField
    public String name = "";
    @JSONField
    public int order;


}
