package wind.engine.f5.fund.model;

import java.io.Serializable;
import java.util.List;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.CloudSerialList;
import net.renvatec.interf.SkySerialList;

/**
 * One fund manager, columns in the order IFundDao.REPORT_COMMAND_FUND_MANAGER's showcolumnname
 * lists them.
 */
public class FundManagerInfo implements Serializable, SkySerialList, CloudSerialList {
    private static final long serialVersionUID = 1L;
    @SerialUnits({@SerialUnit(0)})
    public String id;
    @SerialUnits({@SerialUnit(1)})
    public String name;
    /** 任职日期 */
    @SerialUnits({@SerialUnit(2)})
    public String startDate;
    @SerialUnits({@SerialUnit(3)})
    public String gender;
    @SerialUnits({@SerialUnit(4)})
    public int age = Integer.MAX_VALUE;
    @SerialUnits({@SerialUnit(5)})
    public String education;
    /** 从业年限 */
    @SerialUnits({@SerialUnit(6)})
    public String experienceYears;
    /** 任职年化回报 */
    @SerialUnits({@SerialUnit(7)})
    public String achievement;
    /** 今年以来 */
    @SerialUnits({@SerialUnit(8)})
    public String chartValue1;
    /** 近三月 */
    @SerialUnits({@SerialUnit(9)})
    public String chartValue2;
    /** 近六月 */
    @SerialUnits({@SerialUnit(10)})
    public String chartValue3;
    /** 近一年 */
    @SerialUnits({@SerialUnit(11)})
    public String chartValue4;
    /** 近两年 */
    @SerialUnits({@SerialUnit(12)})
    public String chartValue5;
    /** 近三年 */
    @SerialUnits({@SerialUnit(13)})
    public String chartValue6;
    /** 任职回报 */
    @SerialUnits({@SerialUnit(14)})
    public String chartValue7;
    @SerialUnits({@SerialUnit(15)})
    public String resume;

    @Override
    public boolean isFromProtocal() {
        return true;
    }

    /** A row of the manager report (FundDaoImpl.reqManagers), cells in the SerialUnit order; an age that is no number stays unknown. */
    @Override
    public void serial(List<String> row, int index) {
        id = row.get(0);
        name = row.get(1);
        startDate = row.get(2);
        gender = row.get(3);
        try {
            age = Integer.parseInt(row.get(4));
        } catch (NumberFormatException e) {
            age = Integer.MAX_VALUE;
        }
        education = row.get(5);
        experienceYears = row.get(6);
        achievement = row.get(7);
        chartValue1 = row.get(8);
        chartValue2 = row.get(9);
        chartValue3 = row.get(10);
        chartValue4 = row.get(11);
        chartValue5 = row.get(12);
        chartValue6 = row.get(13);
        chartValue7 = row.get(14);
        resume = row.get(15);
    }
}
