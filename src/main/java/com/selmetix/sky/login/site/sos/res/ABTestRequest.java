/*
 * Holds a string array and a string for serialization, with @SerialUnit indexes 0 and 1 fixing
 * their order; the empty constructor leaves both null, and the other stores the given references.
 */
package com.selmetix.sky.login.site.sos.res;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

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
