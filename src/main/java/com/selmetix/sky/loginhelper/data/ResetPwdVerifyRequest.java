/*
 * Request pairing an account id with a verify code in serial units 0 and 1. It also sends a verify
 * type in unit 2, which starts at 1 unless the caller overwrites it.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 忘记密码修改密码验证码请求消息包
 */
public class ResetPwdVerifyRequest  implements IData , SkySerialList , SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public long accountId ;

    @SerialUnits(@SerialUnit( 1 ))
    public String verifyCode ;

    @SerialUnits(@SerialUnit(2))
    public int verifyType = 1;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
