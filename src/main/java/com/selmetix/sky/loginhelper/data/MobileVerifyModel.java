/*
 * Three-field serial struct with a short return code, a message and a data string. Unlike its
 * neighbours, it implements SelfDefineStruct but not IData.
 */
package com.selmetix.sky.loginhelper.data;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class MobileVerifyModel implements SkySerialList, SelfDefineStruct {
    @SerialUnits(@SerialUnit(0))
    public short retCode;

    @SerialUnits(@SerialUnit(1))
    public String retMsg;

    @SerialUnits(@SerialUnit(2))
    public String data;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
