package wind.engine.f5.fund.model;

/** A fund's basic facts: type, founding date and issuer. */
public class FundInfo extends FundDataModel {
    private static final long serialVersionUID = 1L;
    /** 基金类型 */
    public String fundType;
    /** 成立日期 */
    public String establishingDate;
    /** 发行机构 */
    public String issueOrganization;
}
