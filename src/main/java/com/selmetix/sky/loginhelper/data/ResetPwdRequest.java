/*
 * Carries the account id, a ticket and the new password in serial units 0 to 2, with no validation
 * and no defaults.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 重置密码请求包
 */
public class ResetPwdRequest implements IData, SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public long accountId;

    @SerialUnits(@SerialUnit(1))
    public String ticket;


    @SerialUnits(@SerialUnit(2))
    public String password;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
