/*
 * Carries one product listed in a notice's data: code, name and purchase state.
 */
package wind.deposit.bussiness.message.model;

/**
 * 通知产品信息
 */
public class ProductInfo {
    public String productCode;
    public String productName;
    /**
     * 申购状态
     */
    public int purchaseState;
}
