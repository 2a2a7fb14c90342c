/*
 * Carries one fund's code and a recommendation flag byte, laid out for protocol serialization by
 * SerialUnit indices 0 and 1.
 */
package wind.engine.f5.fund.model;

import java.io.Serializable;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

/**
 * 基金推荐信息
 */
public class FundRecommendInfo implements Serializable, SkySerialList {

    private static final long serialVersionUID = 1L;

    /**基金代码*/
    @SerialUnits({@SerialUnit(0)})
    public String windCode;
    /**是否推荐*/
    @SerialUnits({@SerialUnit(1)})
    public byte isRecommended;

    /**
     * Unconditionally returns true, so every instance reports itself as coming from the protocol.
     */
    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
