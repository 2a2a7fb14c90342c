/*
 * Two-field serial request with an identity code and a terminal type, both null until set.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

//  检测手机号是否已经被注册过的消息请求包
public class SkyCheckPhoneRequest implements  IData , SkySerialList , SelfDefineStruct {


    @SerialUnits(@SerialUnit(0))
    public String identityCode;

    @SerialUnits(@SerialUnit(1))
    public String terminalType;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
