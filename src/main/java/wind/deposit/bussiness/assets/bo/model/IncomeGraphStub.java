/*
 * Pairs a list of IncomeGraphInfo points with the product type they belong to, as a serializable
 * bean.
 */
package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;
import java.util.List;

public class IncomeGraphStub implements Serializable{
    private static final long serialVersionUID = -6489968815664325030L;
    private List<IncomeGraphInfo> graphData;
    /**
     * An int that stays 0 when unset, which equals AssetsBoConstants.ProductType.ALL.
     */
    private int productType;

    public List<IncomeGraphInfo> getGraphData() {
        return graphData;
    }

    public int getProductType() {
        return productType;
    }

    public void setGraphData(List<IncomeGraphInfo> graphData) {
        this.graphData = graphData;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
