package com.selmetix.sky.login.site.sos.res;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class ABTestRequest implements SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public String[] abtestNames;

    @SerialUnits(@SerialUnit(1))
    public String extraParam;

    public ABTestRequest(){

    }
    public ABTestRequest(String[] abtestNames, String extraParam) {
        this.abtestNames = abtestNames;
        this.extraParam = extraParam;
    }
}
