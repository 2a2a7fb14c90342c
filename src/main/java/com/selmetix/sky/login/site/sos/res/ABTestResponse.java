/*
 * Serializable reply made of a short code, a message and a list of Boolean flags at indexes 0 to
 * 2; getSOSIsDrillMode reads only the second flag.
 */
package com.selmetix.sky.login.site.sos.res;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import java.util.ArrayList;

public class ABTestResponse implements SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public short retCode;

    @SerialUnits(@SerialUnit(1))
    public String retMsg;

    @SerialUnits(@SerialUnit(2))
    public ArrayList<Boolean> isABTest = new ArrayList<>();

    public boolean getSOSIsDrillMode() {
        // A null list, or one with fewer than two entries, yields false, so [true] gives false and
        // [false, true] gives true.
        if (isABTest == null || isABTest.size() <= 1) {
            return false;
        }
        return isABTest.get(1).booleanValue();
    }

}
