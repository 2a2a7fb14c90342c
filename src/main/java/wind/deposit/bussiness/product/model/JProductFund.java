/*
 * Holds the fund products that fastjson reads from the JSON array named dataList.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class JProductFund {
    @JSONField(name = "dataList")
    public List<ProductFund> mProductFundList;
}
