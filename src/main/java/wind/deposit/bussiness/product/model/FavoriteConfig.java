/*
 * Pairs a favorite category's display name with its ID, both filled from JSON.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FavoriteConfig {
    /** 收藏分类名称. */
    @JSONField
    public String favoriteTypeName;
    /** 收藏分类ID. */
    @JSONField
    public String favoriteTypeID;
}
