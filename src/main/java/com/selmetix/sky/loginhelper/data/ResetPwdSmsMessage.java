/*
 * Serial message carrying an account id, a ticket and a send type that defaults to 1. The ticket
 * can be set raw or built from two parts.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

// 发送修改密码使用的验证码需要的消息包
public class ResetPwdSmsMessage implements IData, SkySerialList, SelfDefineStruct {
     @SerialUnits(@SerialUnit(0))
     public long accountId;

     @SerialUnits(@SerialUnit(1))
     public String ticket;


    @Deprecated
    public void setNoVerifyTicket(String ticket) {
        this.ticket = ticket;
    }

    // both parts joined with "$$"
    public void setVerifyTicket( String tic,  String stGlan) {
        // For example, tic "abc" and stGlan "xy" give "abc$$xy". A null part is written as the
        // text null, because of string concatenation.
        this.ticket = tic + "$$" + stGlan ;
    }

    public String getTicket() {
        return this.ticket;
    }

     @SerialUnits(@SerialUnit(2))
     public int sendVerifyType = 1 ;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
