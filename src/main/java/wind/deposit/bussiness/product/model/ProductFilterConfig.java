/*
 * Groups string constants for product filtering: filter keys, a storage key, two tags, and the
 * values that mean "all" or one narrowed choice for discount and purchase status.
 */
package wind.deposit.bussiness.product.model;

public class ProductFilterConfig {

    //KEY
    public static final String KEY_DISCOUNT_STATUS = "discountStatus";

    /**
     * The key text is productStatus, even though the constant's name says purchase.
     */
    public static final String KEY_PURCHASE_STATUS = "productStatus";

    public static final String KEY_OPEN_FILTER = "open_filter";
    public static final String KEY_SHARED = "ProductFilter";
    public static final String TAG_FILTER = "FILTER";
    public static final String TAG_SEARCH = "SEARCH";

    /**
     * 折扣的全部的字符串。
     */
    public static final String KEY_DISCOUNT_STATUS_ALL = "discount_status_all";

    /**
     * 申购状态的全部的字符串。
     */
    public static final String KEY_PURCHASE_STATUS_ALL = "purchase_status_all";
    /**
     *筛选折扣:只读产品
     */
    public static final String KEY_DISCOUNT_STATUS_READ = "discount_status_read";

    /**
     * 筛选状态:只可申购
     */
    public static final String KEY_PURCHASE_STATUS_CAN_BUY = "purchase_status_can_buy";

}
