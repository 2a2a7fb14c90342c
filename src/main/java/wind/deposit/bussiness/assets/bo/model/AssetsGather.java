package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * One holding in AssetsInfo.assetsTypeItems. The reply names the fund's code assetsGatherId and its
 * name assetsGatherName (see AssetsInfo's sample); screens read them as product code and name.
 */
public class AssetsGather implements Serializable {
    private static final long serialVersionUID = 1L;

    public String assetsGatherId;
    public String assetsGatherName;

    public String getProductCode() {
        return assetsGatherId;
    }

    public String getProductName() {
        return assetsGatherName;
    }
}
