/*
 * Holds only the code and message of a reply, in serial units 0 and 1, and reports itself as
 * protocol data.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

//  SKY通讯返回包基类
public class BaseResponse implements IData , SkySerialList {

    @SerialUnits(@SerialUnit(0))
    public int code;

    @SerialUnits(@SerialUnit(1))
    public String message;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
