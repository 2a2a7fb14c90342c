package com.selmetix.sky.loginhelper.data;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * Unlike the other packets here, this is not an IData. retCode is a short, so it holds only -32768
 * to 32767.
 */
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
