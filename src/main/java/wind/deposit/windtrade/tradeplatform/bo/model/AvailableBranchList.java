package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Branches of a bank in a city.
 */
public class AvailableBranchList implements Serializable {
    private static final long serialVersionUID = 1L;

    public BranchInfo[] branchInfoList;

    public BranchInfo[] getBranchInfoList() {
        return branchInfoList;
    }

    public void setBranchInfoList(BranchInfo[] branchInfoList) {
        this.branchInfoList = branchInfoList;
    }
}
