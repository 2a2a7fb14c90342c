/*
 * Carries the result of a third-party account binding check as three serial units in order: return
 * code, error message and a JSON string of auth data. getRetValue turns that JSON into a
 * ThirdAuthInfo on demand, so callers get typed fields while the raw string stays as received.
 */
package com.selmetix.sky.loginhelper.data.wx;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import h.m.s.util.CommonUtil2;

/**
 * 微信绑定验证结果返回
 */
public class ThirdResponse implements SkySerialList, SelfDefineStruct {

    /**
     * Serial unit indexes 0, 1 and 2 set the order in which fields are read from the packet.
     */
    @SerialUnits(@SerialUnit(0))
    public int retCode = 0;

    @SerialUnits(@SerialUnit(1))
    public String errMsg = "";

    // JSON 格式的认证信息
    @SerialUnits(@SerialUnit(2))
    public String retValue = "";

    /**
     * Parses retValue again on every call, so each call returns a separate object; empty or
     * malformed JSON is handled however CommonUtil2.parseJsonBean handles it.
     */
    public ThirdAuthInfo getRetValue() {
        return CommonUtil2.parseJsonBean(this.retValue, ThirdAuthInfo.class);
    }

    public final static class ThirdAuthInfo implements IData {
        public String  userName;

        public String  accessToken;

        public String   openUserid;

        public int  windUserId;

        public String  token;
        public String   loginName;


        public String   sessionId;
        public String   initState;
        public String otherInfo;// 第三方存储其他信息
        public String userTicket;// windticket 存储
    }

    /**
     * Always reports true.
     */
    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
