/*
 * Holds one fund's code, three integer states for purchase, subscription and regular investment
 * that all default to 0, and a discount string, mapped for protocol serialization by SerialUnit
 * indices 0 through 4.
 */
package wind.engine.f5.fund.model;

import java.io.Serializable;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

/**
 * 基金状态信息
 */
public class FundStatusInfo implements Serializable, SkySerialList {

    private static final long serialVersionUID = 1L;
    /**基金代码*/
    @SerialUnits({@SerialUnit(0)})
    public String windCode;
    /**申购状态*/
    @SerialUnits({@SerialUnit(1)})
    public int Purchase_state = 0;
    /**认购状态*/
    @SerialUnits({@SerialUnit(2)})
    public int Subscribe_state = 0;
    /**定投状态*/
    @SerialUnits({@SerialUnit(3)})
    public int Aip_state = 0;
    /**折扣信息*/
    @SerialUnits({@SerialUnit(4)})
    public String Discount;

    /**
     * Unconditionally returns true, the same as FundRecommendInfo.
     */
    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
