/*
 * A plain serializable record of three public strings, a fund name, a code and an advisor ID, with
 * no behaviour of its own.
 */
package wind.deposit.bussiness.jfire.model;

import java.io.Serializable;

public class AdvisorInfo implements Serializable {
    private static final long serialVersionUID = 5963731272243360461L;

    /**
     * 基金名称
     */
    public String windName;

    public String windCode;

    /**
     * 投顾ID
     */
    public String advisorID;
}
