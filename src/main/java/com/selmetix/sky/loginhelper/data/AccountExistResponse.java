/*
 * Reply body read through SkySerialList: an account id, mobile, email, a ticket list, then code
 * and message in units 4 and 5.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

import java.util.ArrayList;

//  检测账号或邮箱是否被注册过返回结果包
public class AccountExistResponse implements IData , SkySerialList {

    @SerialUnits(@SerialUnit(0))
    public long accountId;

    @SerialUnits(@SerialUnit(1))
    public String mobile;

    @SerialUnits(@SerialUnit(2))
    public String email;

    /**
     * The list is not initialised here, so it stays null unless something assigns it.
     */
    @SerialUnits(@SerialUnit(3))
    public ArrayList<String> tickets;

    @SerialUnits(@SerialUnit(4))
    public int code;

    @SerialUnits(@SerialUnit(5))
    public String message;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
