package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * A bank branch in a city.
 */
public class BranchInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int branchCode;
    public String branchName;

    public int getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
