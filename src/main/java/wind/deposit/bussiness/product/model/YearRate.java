/*
 * Fund yield record filled by position from a list of strings through serial. It keeps code,
 * template, name, type, yesterday and latest units, and yesterday and latest seven-day annualized
 * yields.
 */
package wind.deposit.bussiness.product.model;

import net.renvatec.interf.CloudSerialList;

import java.io.Serializable;
import java.util.List;

public class YearRate implements CloudSerialList,Serializable {

    private static final long serialVersionUID = 1L;
    /** 标的编码. */
    public String _windCode;
    /** 模板编号*/
    public String templateId;
    /** 名称*/
    public String _fundName;
    /** 基金类型*/
    public String _fundType;
    /** 昨日单位*/
    public String _yesterdayUnit;
    /** 最新单位*/
    public String _latestUnit;
    /**  昨日七日年化收益率(%)*/
    public String _yesterdayMmfAnnualizedYield;
    /** 最新七日年化收益率(%)*/
    public String _mmfAnnualizedYield;

    /**
     * 序列化.
     * @param list
     */
    @Override
    public void serial(List<String> list, int i) {
        // Positions are fixed: index 0 is the code and index 7 is the latest seven-day yield. A
        // list shorter than eight entries makes get throw IndexOutOfBoundsException. The int
        // parameter is ignored.
        _windCode = list.get(0);
        templateId = list.get(1);
        _fundName = list.get(2);
        _fundType = list.get(3);
        _yesterdayUnit = list.get(4);
        _latestUnit = list.get(5);
        _yesterdayMmfAnnualizedYield = list.get(6);
        _mmfAnnualizedYield = list.get(7);
    }
}
