/*
 * Plain serializable holder of a favorite fund's code and name; each getter returns what its
 * setter last stored, and both are null until set.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;

/**
 * A fund in the user's favorites list.
 */
public class FavoriteFund implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productCode;
    private String productName;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
