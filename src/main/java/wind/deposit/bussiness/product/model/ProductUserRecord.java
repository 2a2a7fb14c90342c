/*
 * Models a user record whose TotalFundInfo holds a fund category, a sort indicator ID and an
 * integer sort state, all filled by fastjson.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductUserRecord{
    @JSONField
    public ProductRecord TotalFundInfo;

    public static class ProductRecord{
        @JSONField
        public String fundCategory;
        @JSONField
        public String sortIndicatorID;
        @JSONField
        public int sortState;
    }
}
