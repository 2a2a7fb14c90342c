/*
 * Serial request naming the area code, target, terminal type and code length, plus two string
 * arrays in units 4 and 5.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

//  检测验证码使用的发送消息包

public class SendSMSMessage implements IData , SkySerialList , SelfDefineStruct {



    @SerialUnits(@SerialUnit(0))
    public String intAreaCode;

    @SerialUnits(@SerialUnit(1))
    public String sendTo;

    @SerialUnits(@SerialUnit(2))
    public String terminalType;

    @SerialUnits(@SerialUnit(3))
    public int verifyCodeLength;

    /**
     * Nothing in this class fills either array or ties the lengths of keys and values together,
     * and both start as null.
     */
    @SerialUnits(@SerialUnit(4))
    public String[] keys;

    @SerialUnits(@SerialUnit(5))
    public String[] values;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
