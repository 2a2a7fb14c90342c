package wind.engine.f5.brokage.model;

import java.util.List;

import net.renvatec.interf.CloudSerialList;
import wind.engine.f5.fund.model.FeeRate;
import wind.engine.f5.fund.model.FundInfo;

/** A broker asset-management product: issuer, plan, terms, latest net value and fees. */
public class BrokageInfo extends FundInfo implements CloudSerialList {
    private static final long serialVersionUID = 1L;
    /** 管理人 */
    public String company;
    /** 计划类型 */
    public String planType;
    /** 存续期 */
    public String lastingYears;
    public String description;
    /** 开放申购日 */
    public String buyStartDate;
    /** 投资类型 */
    public String investType;
    /** 最新净值 */
    public double latestNet;
    /** 销售状态 */
    public String sellStatus;
    public FeeRate rate;

    /**
     * A row of the basic-information report (BrokageDaoImpl.SERIALCODE_BROKAGEINFO): code, name,
     * type, founding day, company, scale, the buy terms (as FeeRate reads them), then plan type,
     * lasting years, open-day description, open day, investment type, latest net value, sale state.
     */
    @Override
    public void serial(List<String> row, int index) {
        windCode = row.get(0);
        name = row.get(1);
        fundType = row.get(2);
        establishingDate = row.get(3);
        company = row.get(4);
        issueOrganization = company;
        rate = new FeeRate();
        rate.serial(row, index);
        planType = row.get(16);
        lastingYears = row.get(17);
        description = row.get(18);
        buyStartDate = row.get(19);
        investType = row.get(20);
        latestNet = row.get(21).length() == 0 ? 0 : Double.parseDouble(row.get(21));
        sellStatus = row.get(22);
    }
}
