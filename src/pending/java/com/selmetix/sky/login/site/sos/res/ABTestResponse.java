package com.selmetix.sky.login.site.sos.res;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import java.util.ArrayList;

public class ABTestResponse implements SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public short retCode;

    @SerialUnits(@SerialUnit(1))
    public String retMsg;

    @SerialUnits(@SerialUnit(2))
    public ArrayList<Boolean> isABTest = new ArrayList<>();

    public boolean getSOSIsDrillMode() {
        if (isABTest == null || isABTest.size() <= 1) {
            return false;
        }
        return isABTest.get(1).booleanValue();
    }

}
