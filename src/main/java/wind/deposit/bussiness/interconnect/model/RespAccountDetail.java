/*
 * Account-detail reply that bundles the common info and the investigative info with two int
 * completeness values and an investor type. Copying and comparison delegate to the nested types.
 */
package wind.deposit.bussiness.interconnect.model;

public class RespAccountDetail {

    public AccountCommInfo userCommonInfo;
    public AccountDetail userInvestigativeInfo;
	public int perfection;
	public int perfectionNum;
    // 投资者类型
    public String investorType;

    /**
     * Null src gives null. The ints and investorType are copied directly, and each nested object
     * is copied through its own deepCopy, called with itself as the argument; a null nested object
     * stays null.
     */
    public RespAccountDetail deepCopy(RespAccountDetail src) {
        if (src == null) {
            return null;
        }
        RespAccountDetail detail = new RespAccountDetail();
        detail.perfection = src.perfection;
        detail.perfectionNum = src.perfectionNum;
        detail.investorType = src.investorType;
        detail.userCommonInfo = (src.userCommonInfo == null ? null
            : src.userCommonInfo.deepCopy(src.userCommonInfo));
        detail.userInvestigativeInfo = (src.userInvestigativeInfo == null ? null
            : src.userInvestigativeInfo.deepCopy(src.userInvestigativeInfo));
        return detail;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RespAccountDetail)) {
            return false;
        }
        RespAccountDetail c = (RespAccountDetail) o;
        // True only when both ints, investorType and both nested objects match, the nested ones
        // through their own equals.
        if (this.perfection == c.perfection &&
            this.perfectionNum == c.perfectionNum &&
            this.investorType.equals(c.investorType) &&
            this.userCommonInfo.equals(c.userCommonInfo) &&
            this.userInvestigativeInfo.equals(c.userInvestigativeInfo)) {
            return true;
        }
        return false;
    }

}
